/*
 * Lets a user apply for a refund of a consultation order. It shows the order passed in the
 * launching intent and loads refund reasons and rule text from the server. It then collects a
 * reason, an agreement toggle and at least one picked screenshot, and submits them. Submission
 * runs in a fixed order: commit checks the inputs, uploadImg sends the photos one after another
 * and collects the returned media ids, and only once every photo has an id does requestRefund post
 * the order number, reason index and id list. The loading dialog stays up from commit until an
 * upload fails or the refund response arrives.
 */
package com.ralledor.activity.consult;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.growingio.android.sdk.agent.VdsAgent;
import com.ralledor.R;
import com.ralledor.adapter.OrderRefundPhotoAdapter;
import com.ralledor.common.ErrCodeParser;
import com.ralledor.common.ImageLoader;
import com.ralledor.common.NBaseActivity;
import com.ralledor.dialog.ChooseOrderRefundReasonDialog;
import com.ralledor.entity.OrderDetailInfoEntity;
import com.ralledor.entity.RefundRuleEntity;
import com.ralledor.request.NRequestCallback;
import com.ralledor.request.RequestUtil;
import com.ralledor.utils.BitmapUtils;
import com.ralledor.utils.ImageUtil;
import com.ralledor.utils.L;
import com.ralledor.utils.SharedPrefrencesUtil;
import com.ralledor.view.ScrollGridView;
import com.ralledor.view.ToastMaker;
import com.umeng.analytics.MobclickAgent;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * Built on NBaseActivity, which supplies the layout id hook, the initView entry point and the
 * mDialogLoading dialog used during submission.
 */
public class OrderRefundActivity extends NBaseActivity {

    /**
     * Intent extra key under which the caller puts the serializable OrderDetailInfoEntity that
     * initData reads.
     */
    public static final String EXTRA_KEY_ORDER_INFO_ENTITY = "order_info";
    @BindView(R.id.img_top_back)
    ImageView mImgTopBack;
    @BindView(R.id.tv_top_title)
    TextView mTvTopTitle;
    @BindView(R.id.iv_avatar)
    CircleImageView mIvAvatar;
    @BindView(R.id.tv_nickname)
    TextView mTvNickname;
    @BindView(R.id.tv_constellation)
    TextView mTvConstellation;
    @BindView(R.id.tv_service_name)
    TextView mTvServiceName;
    @BindView(R.id.tv_unit_price)
    TextView mTvUnitPrice;
    @BindView(R.id.tv_discout)
    TextView mTvDiscout;
    @BindView(R.id.tv_total_price)
    TextView mTvTotalPrice;
    @BindView(R.id.ll_refund_reason)
    LinearLayout mLlRefundReason;
    @BindView(R.id.iv_agree)
    ImageView mIvAgree;
    @BindView(R.id.rl_agree)
    RelativeLayout mRlAgree;
    @BindView(R.id.btn_confirm)
    Button mBtnConfirm;
    @BindView(R.id.tv_reason)
    TextView mTvReason;
    @BindView(R.id.tv_refund_protocol_content)
    TextView mTvRefundProtocolContent;
    @BindView(R.id.gv_photo)
    ScrollGridView mGvPhoto;

    /**
     * Request code for the image picker; it is also passed as the result code when a refund
     * succeeds.
     */
    private static final int REQUEST_CODE_ALBUM = 222;

    private OrderDetailInfoEntity mOrderInfoEntity;
    private ChooseOrderRefundReasonDialog refundReasonDialog;
    /**
     * Local paths of picked screenshots. This same list is given to the photo adapter, which is
     * notified after each addition, and its size decides when uploading is complete.
     */
    private List<String> mPhotoList = new ArrayList<>();
    private OrderRefundPhotoAdapter mPhotoAdapter;
    private List<RefundRuleEntity.ReasonBean> mReasonList = new ArrayList<>();
    /**
     * Starts true, so the rules count as accepted until the user taps the agreement row; commit
     * refuses to submit while it is false.
     */
    private boolean mAgreeRefundProtocol = true;
    /**
     * -1 means no reason has been chosen yet; setRefundReason stores the chosen reason's index,
     * which is later sent as refund_reason.
     */
    private int mRefundReasonIndex = -1;
    private String mReason;
    /**
     * Media ids returned by the upload endpoint, in upload order; cleared at the start of each
     * commit so a retried submission does not carry ids from an earlier run.
     */
    private List<String> mPhotoIds = new ArrayList<>();

    @Override
    protected int setLayoutId() {
        return R.layout.activity_order_refund;
    }

    @Override
    protected void initView() {
        mDialogLoading.setTitle("请求中");
        mTvTopTitle.setText("申请退款");
        mPhotoAdapter = new OrderRefundPhotoAdapter(this, mPhotoList, 4);
        mGvPhoto.setAdapter(mPhotoAdapter);
        // Tapping the adapter's add cell opens the system image picker.
        mPhotoAdapter.setAddPhotoClickListener(new OrderRefundPhotoAdapter.AddPhotoClickListener() {
            @Override
            public void onAddPhotoClick() {
                pickImage();
            }
        });
        // The dialog is created empty; getRefundRule fills in its reasons once the rule request
        // returns.
        refundReasonDialog = new ChooseOrderRefundReasonDialog();
        initData();
        // initData only reads the intent, so the rule request starts whether or not an order was
        // found.
        getRefundRule();
    }

    private void initData() {
        Intent intent = getIntent();
        mOrderInfoEntity = (OrderDetailInfoEntity) intent.getSerializableExtra(EXTRA_KEY_ORDER_INFO_ENTITY);
        // Without an order, the toast is shown and the order fields are left unfilled while the
        // screen stays open.
        if (mOrderInfoEntity == null) {
            ToastMaker.showShortToast("参数错误");
            return;
        }
        mTvNickname.setText(mOrderInfoEntity.getUser_nickname());
        String constellation = mOrderInfoEntity.getUser_constellation();
        // The constellation is shown after a dot, e.g. Leo becomes .Leo.
        mTvConstellation.setText("." + constellation);
        ImageLoader.load(this, mOrderInfoEntity.getUser_avatar(), mIvAvatar);
        mTvServiceName.setText(mOrderInfoEntity.getName());
        // Formats price per unit, e.g. amount 30 and unit hour give ¥ 30/hour.
        mTvUnitPrice.setText(String.format("¥ %s/%s", mOrderInfoEntity.getAmount(), mOrderInfoEntity.getUnit()));
        // A zero discount shows the word for none; any other value, e.g. 5, gives -¥ 5.
        mTvDiscout.setText(mOrderInfoEntity.getDiscount() == 0 ? "无" : String.format("-¥ %s", mOrderInfoEntity.getDiscount()));
        mTvTotalPrice.setText(String.format("¥ %s", mOrderInfoEntity.getPay_amount()));
    }

    private void showRefundReasonDialog() {
        ChooseOrderRefundReasonDialog refundReasonDialog = this.refundReasonDialog;
        FragmentManager fragmentManager = getFragmentManager();
        // A DialogFragment is shown through the analytics agent's wrapper so the display is
        // tracked; otherwise the dialog is shown directly. Both paths use the same tag.
        if (!(refundReasonDialog instanceof DialogFragment)) {
            refundReasonDialog.show(fragmentManager, "ChooseOrderRefundReasonDialog");
        } else {
            VdsAgent.showDialogFragment((DialogFragment) refundReasonDialog, fragmentManager,
                    "ChooseOrderRefundReasonDialog");
        }
    }

    @OnClick({R.id.img_top_back, R.id.rl_agree, R.id.btn_confirm, R.id.ll_refund_reason})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_top_back:
                finish();
                break;
            case R.id.rl_agree:
                // Flips agreement and swaps the check icon to match the new state.
                mAgreeRefundProtocol = !mAgreeRefundProtocol;
                mIvAgree.setImageResource(mAgreeRefundProtocol ? R.mipmap.ic_checked : R.mipmap.ic_unchecked);
                break;
            case R.id.btn_confirm:
                commit();
                break;
            case R.id.ll_refund_reason:
                showRefundReasonDialog();
                break;
        }
    }

    private void commit() {
        // Checks run in this order, so only one toast appears at a time: agreement first, then a
        // chosen reason, then at least one screenshot.
        if (!mAgreeRefundProtocol) {
            ToastMaker.showShortToast("请先阅读并同意退款规则");
            return;
        }
        if (mRefundReasonIndex == -1) {
            ToastMaker.showShortToast("请选择退款原因");
            return;
        }
        if (mPhotoList.size() < 1) {
            ToastMaker.showShortToast("请上传聊天截图");
            return;
        }
        mPhotoIds.clear();
        mDialogLoading.show();
        // Uploading starts on a new thread at index 0; each successful upload triggers the next
        // index from its callback until every photo has an id.
        new Thread(new Runnable() {
            @Override
            public void run() {
                uploadImg(0);
            }
        }).start();
    }

    private void requestRefund() {
        // Reached only after all photos are uploaded, so mPhotoIds holds one id per picked photo.
        RequestParams params = new RequestParams("https://app.tarot.example/index.php/Api/Personal/applyRefund");
        params.addParameter("order_sn", mOrderInfoEntity.getOrder_sn());
        params.addParameter("refund_reason", mRefundReasonIndex);
        params.addParameter("refund_images", mPhotoIds);
        RequestUtil.requestPostWithToken(params, new NRequestCallback() {
            @Override
            public void onRequestSuccess(String data) {
                // The loading dialog is dismissed before parsing, so it closes on both success and
                // server error.
                mDialogLoading.dismiss();
                JSONObject object = JSON.parseObject(data);
                // errcode 0 marks success: the analytics event is logged, the message inside datas
                // is shown, and the screen closes with a result. Any other code shows errmsg and
                // leaves the form open for another try.
                if ("0".equals(object.getString("errcode"))) {
                    MobclickAgent.onEvent(OrderRefundActivity.this, "CommitOrderRefund");
                    JSONObject datas = JSON.parseObject(object.getString("datas"));
                    ToastMaker.showShortToast(datas.getString("msg"));
                    Intent intent = new Intent();
                    setResult(REQUEST_CODE_ALBUM, intent);
                    finish();
                } else {
                    ToastMaker.showShortToast(object.getString("errmsg"));
                }
            }
        });
    }

    /**
     * 上传图片
     */
    private void uploadImg(final int index) {
        // Guards an index past the last photo; the chain normally stops earlier because the id
        // count reaches the photo count.
        if (index > mPhotoList.size() - 1) {
            L.e("index 越界");
            return;
        }
        // Each image is scaled to fit within 1080 by 1080 before being turned into bytes, keeping
        // the upload small.
        Bitmap bitmap = BitmapUtils.getSmallBitmap(mPhotoList.get(index), 1080, 1080);
        String url = "https://app.tarot.example/index.php/Api/Common/uploadimg";
        RequestParams params = new RequestParams(url);
        params.setConnectTimeout(30000);
        // This request uses the plain post, so the token and uid from stored preferences are added
        // by hand.
        params.addParameter("token", SharedPrefrencesUtil.instance().getToken());
        params.addParameter("uid", SharedPrefrencesUtil.instance().getUid());
        params.addParameter("img", ImageUtil.bitmapToByte(bitmap));
        RequestUtil.requestPost(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                L.printJson(result);
                // A null result from the parser marks a failed upload and ends the chain with an
                // error toast.
                String parsedData = ErrCodeParser.parseErrCode(result);

                if (parsedData != null) {
                    JSONObject object = JSONObject.parseObject(parsedData);
                    String mediaId = object.getString("media_id");
                    mPhotoIds.add(mediaId);
                    // Example with 3 photos: after index 0 there is 1 id, so index 1 follows;
                    // after index 1 there are 2 ids, so index 2 follows; after index 2 there are 3
                    // ids for 3 photos, so the refund is requested.
                    if (mPhotoIds.size() < mPhotoList.size()) {
                        uploadImg(index + 1);
                    } else if (mPhotoIds.size() == mPhotoList.size()) {
                        requestRefund();
                    }
                } else {
                    mDialogLoading.dismiss();
                    ToastMaker.showShortToast("上传图片出错");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A network error also ends the chain; the ids gathered so far are discarded at
                // the next commit.
                mDialogLoading.dismiss();
                ToastMaker.showShortToast("上传图片出错");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Stores the chosen reason: its text is shown, and its index lets commit pass the reason
     * check.
     */
    public void setRefundReason(RefundRuleEntity.ReasonBean data) {
        mTvReason.setText(data.getContent());
        mRefundReasonIndex = data.getIndex();
    }

    public void pickImage() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_CODE_ALBUM);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful pick for the album request adds a photo; cancelled picks and other
        // request codes are ignored.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_ALBUM) {
            // The content URI is turned into a file path because uploadImg reads photos by path.
            String imgPath = BitmapUtils.getRealPathFromURI(this, data.getData());
            mPhotoList.add(imgPath);
            mPhotoAdapter.notifyDataSetChanged();
        }
    }

    private void getRefundRule() {
        String url = "https://app.tarot.example/index.php/Api/Personal/applyRefundInfo";
        RequestParams params = new RequestParams(url);
        RequestUtil.requestGetWithToken(params, new NRequestCallback() {
            @Override
            public void onRequestSuccess(String data) {
                String parsedData=ErrCodeParser.parseErrCode(data);
                // Null or empty parsed data leaves the dialog without reasons and the rule text
                // unchanged.
                if(!TextUtils.isEmpty(parsedData)) {
                    RefundRuleEntity refundRuleEntity = JSON.parseObject(parsedData,RefundRuleEntity.class);
                    // Reasons go to the dialog, and the rule text goes to the protocol view.
                    refundReasonDialog.addReasonData(refundRuleEntity.getReason());
                    mTvRefundProtocolContent.setText(refundRuleEntity.getApply_rule());
                }
            }
        });
    }
}
