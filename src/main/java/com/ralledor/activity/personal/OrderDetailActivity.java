/*
 * Shows one consultation order's details for either of two user roles and offers the actions that
 * each order state allows. onResume posts the order number from the launch intent to the
 * order-info endpoint, stores the parsed entity in mOrderInfoEntity, and initData redraws the
 * screen from it: progress steps, shared price and time rows, then the role-specific state text,
 * action buttons and refund entry. Each action either opens another screen or posts a request and
 * then reloads. Every click handler reads the most recently loaded mOrderInfoEntity, so they act
 * on the data of the last successful load.
 */
package com.ralledor.activity.personal;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ralledor.R;
import com.ralledor.activity.ChatActivity;
import com.ralledor.activity.consult.EvaluateActivity1;
import com.ralledor.activity.consult.MyEvaluateActivity;
import com.ralledor.activity.consult.OrderPayActivity;
import com.ralledor.activity.consult.OrderRefundActivity;
import com.ralledor.activity.other.TarotHomePageActivity;
import com.ralledor.common.Contants;
import com.ralledor.common.ErrCodeParser;
import com.ralledor.common.ImageLoader;
import com.ralledor.common.NBaseActivity;
import com.ralledor.ease.EaseMessageUtils;
import com.ralledor.entity.OrderDetailInfoEntity;
import com.ralledor.entity.OrderPayParamsEntity;
import com.ralledor.request.NRequestCallback;
import com.ralledor.request.RequestUtil;
import com.ralledor.utils.L;
import com.ralledor.utils.SharedPrefrencesUtil;
import com.ralledor.view.ToastMaker;
import com.ralledor.widget.OrderStepView;
import com.ralledor.widget.StepBean;
import com.umeng.analytics.MobclickAgent;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

public class OrderDetailActivity extends NBaseActivity {
    /**
     * Intent extra key under which actionStart stores the order number that initView reads back
     * into mOrderSn.
     */
    public static final String EXTRA_KEY_ORDERSN = "order_sn";

    /**
     * Request code for the refund screen; onActivityResult reloads only when this code comes back
     * together with RESULT_CODE_REFRESH_DATA.
     */
    public static final int REQUEST_CODE_REFUND = 123;

    public static final int RESULT_CODE_REFRESH_DATA = 222;

    @BindView(R.id.img_top_back)
    ImageView mImgTopBack;
    @BindView(R.id.tv_top_title)
    TextView mTvTopTitle;
    @BindView(R.id.tv_top_right_rule)
    TextView mTvRefund;
    @BindView(R.id.iv_avatar)
    CircleImageView mIvAvatar;
    @BindView(R.id.tv_nickname)
    TextView mTvNickname;
    @BindView(R.id.tv_constellation)
    TextView mTvConstellation;
    @BindView(R.id.rl_contact_container)
    RelativeLayout mRlContactContainer;
    @BindView(R.id.tv_order_state)
    TextView mTvOrderState;
    @BindView(R.id.tv_order_state_word)
    TextView mTvOrderStateWord;
    @BindView(R.id.tv_service_name)
    TextView mTvServiceName;
    @BindView(R.id.tv_unit_price)
    TextView mTvUnitPrice;
    @BindView(R.id.tv_discout)
    TextView mTvDiscout;
    @BindView(R.id.tv_total_price)
    TextView mTvTotalPrice;
    @BindView(R.id.tv_order_sn)
    TextView mTvOrderSn;
    @BindView(R.id.tv_create_order_time)
    TextView mTvCreateOrderTime;
    @BindView(R.id.tv_pay_time)
    TextView mTvPayTime;
    @BindView(R.id.tv_comfirm_order_time)
    TextView mTvComfirmOrderTime;
    @BindView(R.id.tv_consult_time)
    TextView mTvConsultTime;
    @BindView(R.id.tv_refund_time)
    TextView mTvRefundTime;
    @BindView(R.id.ll_action)
    LinearLayout mLlAction;
    @BindView(R.id.tv_action1)
    TextView mTvAction1;
    @BindView(R.id.tv_action2)
    TextView mTvAction2;
    @BindView(R.id.tv_contact)
    TextView mTvContact;
    @BindView(R.id.step_view)
    OrderStepView mStepView;
    @BindView(R.id.ll_step_container)
    LinearLayout mLlStepContainer;

    /**
     * True only when the stored user type equals "1". It picks initMuggle or initTarot and decides
     * whether initStepView drops the first step. The default is replaced in initView before any
     * data loads.
     */
    private boolean mIsMuggle = true;

    private String mOrderSn;

    private OrderDetailInfoEntity mOrderInfoEntity;

    //订单状态
    private int mOrderStateCode;
    /**
     * Title and explanation for the current state. The role switches set them, and a state code
     * outside 0 to 5 keeps whatever an earlier load set, which is null on the first load.
     */
    private String mOrderStateStr;
    private String mOrderStateWord;
    //取消类型
    private int mCancelType;
    //评价状态
    private int mFeedBackState;

    private String pattern = "yyyy-MM-dd HH:mm:ss";
    /**
     * Formats millisecond instants with the default locale and time zone; setDate converts the
     * server's second values to milliseconds before calling it.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat(pattern);

    /**
     * The cid argument is ignored; this overload opens the screen with only the order number.
     */
    public static void actionStart(Context context, String cid, String orderSn) {
        actionStart(context, orderSn);
    }

    public static void actionStart(Context context, String orderSn) {
        Intent intent = new Intent(context, OrderDetailActivity.class);
        intent.putExtra(EXTRA_KEY_ORDERSN, orderSn);
        context.startActivity(intent);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_order_detail;
    }

    @Override
    protected void initView() {
        // Any user type other than "1", including a missing one, makes the screen use the
        // initTarot branch.
        mIsMuggle = "1".equals(SharedPrefrencesUtil.instance().getUserType());
        mTvTopTitle.setText("订单详情");
        mOrderSn = getIntent().getStringExtra(EXTRA_KEY_ORDERSN);
        // An empty order number only produces a toast. The screen stays open, and onResume still
        // calls loadData with that value.
        if (TextUtils.isEmpty(mOrderSn)) {
            ToastMaker.showShortToast("参数错误");
            return;
        }
    }


    private void loadData() {
        // The loading dialog is dismissed only inside onRequestSuccess, so only a success callback
        // closes it.
        mDialogLoading.show();
        RequestParams params = new RequestParams("https://server.example/index.php/Api/Personal/orderInfo");
        params.addParameter("order_sn", mOrderSn);
        RequestUtil.requestPostWithToken(params, new NRequestCallback() {
            @Override
            public void onRequestSuccess(String result) {
                // parseErrCode yields the payload string. When it is empty, the previous entity
                // and the screen stay as they were, and the dialog still closes.
                String datas = ErrCodeParser.parseErrCode(result);
                if (!TextUtils.isEmpty(datas)) {
                    mOrderInfoEntity = JSON.parseObject(datas, OrderDetailInfoEntity.class);
                    initData();
                }
                mDialogLoading.dismiss();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the state after returning from the pay, evaluate or
        // chat screens, and also covers the first display.
        loadData();
    }

    private void initData() {
        if (mOrderInfoEntity == null) {
            return;
        }
        //主状态
        mOrderStateCode = mOrderInfoEntity.getOrder_state();
        //取消类型
        mCancelType = mOrderInfoEntity.getCancel_type();
        //评价状态
        mFeedBackState = mOrderInfoEntity.getFeedback_state();
        // These two views are hidden again on each reload, so states that have no action or
        // contact leave no earlier buttons visible. setUpAction and the role switches show them
        // again where a state calls for it.
        mLlAction.setVisibility(View.GONE);
        mRlContactContainer.setVisibility(View.GONE);

        // initStepView may hide the whole step container for cancelled orders. initCommon then
        // fills the fields shared by both roles, and initDiff adds the text and actions for the
        // role.
        initStepView();
        initCommon();
        initDiff();
    }


    /**
     * 通用部分
     */
    private void initCommon() {
        // Avatar, nickname and constellation come from the entity's user fields for both roles;
        // the constellation gets a leading dot.
        ImageLoader.load(this, mOrderInfoEntity.getUser_avatar(), mIvAvatar);
        mTvNickname.setText(mOrderInfoEntity.getUser_nickname());
        mTvConstellation.setText("." + mOrderInfoEntity.getUser_constellation());

        mTvServiceName.setText(mOrderInfoEntity.getName());
        //价格
        mTvUnitPrice.setText(String.format("¥ %s/%s", mOrderInfoEntity.getAmount(), mOrderInfoEntity.getUnit()));
        // A discount of exactly 0 shows "无". Any other value is shown negative, so a discount of 5
        // renders as "-¥ 5".
        mTvDiscout.setText(mOrderInfoEntity.getDiscount() == 0 ? "无" : String.format("-¥ %s", mOrderInfoEntity.getDiscount()));
        mTvTotalPrice.setText(String.format("¥ %s", mOrderInfoEntity.getPay_amount()));
        //订单信息
        mTvOrderSn.setText("订单编号：" + mOrderInfoEntity.getOrder_sn());
        long create_time = mOrderInfoEntity.getCreate_time();
        long payment_time = mOrderInfoEntity.getPayment_time();
        long confirm_time = mOrderInfoEntity.getConfirm_time();
        long consult_time = mOrderInfoEntity.getConsult_time();
        long refund_time = mOrderInfoEntity.getRefund_time();
        setDate(mTvCreateOrderTime, create_time, "下单时间");
        setDate(mTvPayTime, payment_time, "付款时间");
        setDate(mTvComfirmOrderTime, confirm_time, "接单时间");
        setDate(mTvConsultTime, consult_time, "咨询时间");
        setDate(mTvRefundTime, refund_time, "退款时间");
    }

    private void setDate(TextView textView, long time, String name) {
        // A value of zero or less means the event has not happened, and the row is hidden. A
        // positive value such as 60 seconds becomes 60000 ms before formatting, then shows as
        // "name：yyyy-MM-dd HH:mm:ss".
        if (time > 0) {
            textView.setText(name + "：" + sdf.format(time * 1000L));
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    private void initDiff() {
        if (mIsMuggle) {
            initMuggle();
        } else {
            initTarot();
        }
    }

    private void initMuggle() {
        // State codes for this role: 0 cancelled, 1 awaiting payment, 2 awaiting acceptance, 3
        // awaiting consultation, 4 refunding, 5 completed. Only codes 1, 2, 3 and 5 can add an
        // action button.
        switch (mOrderStateCode) {
            case 0:
                mOrderStateStr = "已取消";
                mOrderStateWord = "系统自动退款至账户余额";
                // A cancelled order offers a consult-again button only when cancel_type is 1;
                // other cancel types show the text alone.
                if (mOrderInfoEntity.getCancel_type() == 1) {
                    setUpAction(mTvAction1, "再次咨询", new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            MobclickAgent.onEvent(OrderDetailActivity.this, "ConsultAgainClick");
                            TarotHomePageActivity.actionStart(OrderDetailActivity.this, mOrderInfoEntity.getTarget_uid());
                        }
                    });
                }
                break;
            case 1:
                mOrderStateStr = "待付款";
                mOrderStateWord = "请在15分钟内完成付款";
                setUpAction(mTvAction1, "立即付款", new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        payOrder();
                    }
                });
                break;
            case 2:
                mOrderStateStr = "待接单";
                mOrderStateWord = "请等待咨询师接单";
                mRlContactContainer.setVisibility(View.VISIBLE);
                //1 可以催单
                if (mOrderInfoEntity.getUrge_state() == 1) {
                    setUpAction(mTvAction1, "催单", new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            urgeOrder();
                        }
                    });
                }
                break;
            case 3:
                mOrderStateStr = "待咨询";
                mOrderStateWord = "发布想问的问题，跟咨询师聊一聊吧";
                mRlContactContainer.setVisibility(View.VISIBLE);
                break;
            case 4:
                mOrderStateStr = "退款中";
                mOrderStateWord = "客服审核中1-7个工作日内";
                break;
            case 5:
                mOrderStateStr = "已完成";
                mOrderStateWord = "本次服务已结束";
                // A completed order whose refund_time is positive gets no evaluation button.
                // Otherwise feedback_state 1 opens a new evaluation, 2 or 3 opens the existing
                // one, and any other value adds nothing.
                if (mOrderInfoEntity.getRefund_time() <= 0) {
                    if (mFeedBackState == 1) {
                        setUpAction(mTvAction1, "马上评价", new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                //跳转到评价页面
                                EvaluateActivity1.actionStartNoData(OrderDetailActivity.this, mOrderInfoEntity.getTarget_uid(), mOrderInfoEntity.getOrder_sn());
                            }
                        });
                    } else if (mFeedBackState == 2 || mFeedBackState == 3) {
                        setUpAction(mTvAction1, "查看评价", new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                MyEvaluateActivity.actionStart(OrderDetailActivity.this, mOrderInfoEntity.getOrder_sn());
                            }
                        });
                    }


                }

                // The second action slot is filled for every completed order, whether or not it
                // was refunded.
                setUpAction(mTvAction2, "再次咨询", new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        MobclickAgent.onEvent(OrderDetailActivity.this, "ConsultAgainClick");
                        TarotHomePageActivity.actionStart(OrderDetailActivity.this, mOrderInfoEntity.getTarget_uid());
                    }
                });
                break;
            default:
                break;
        }
        mTvOrderState.setText(mOrderStateStr);
        mTvOrderStateWord.setText(mOrderStateWord);

        // The refund entry in the title bar depends only on refund_state, not on the order state
        // code.
        setUpRefund();

        // The avatar listener is attached only in this role's branch and opens the counterpart's
        // home page.
        mIvAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                TarotHomePageActivity.actionStart(OrderDetailActivity.this, mOrderInfoEntity.getTarget_uid());
            }
        });
    }

    /**
     * Posts the order number to the urge endpoint. The response is read as raw JSON, so errcode
     * "0" shows the waiting toast and any other code shows errmsg as a long toast.
     */
    private void urgeOrder() {
        RequestParams params = new RequestParams("https://server.example/index.php/Api/Consult/urgeOrder");
        params.addParameter("order_sn", mOrderInfoEntity.getOrder_sn());
        RequestUtil.requestPostWithToken(params, new NRequestCallback() {
            @Override
            public void onRequestSuccess(String result) {
                L.e("urgeOrder result = ");
                JSONObject  jsonObject = JSON.parseObject(result);
                String errcode = jsonObject.getString("errcode");
                String errmsg = jsonObject.getString("errmsg");
                if ("0".equals(errcode)) {
                    ToastMaker.showShortToast("咨询师正在赶来的路上，请小主耐心等候哦");
                } else {
                    ToastMaker.showLongToast(errmsg);
                }

                // The urge button is hidden after any response, success or error. It comes back
                // only when a later reload still reports urge_state 1.
                mTvAction1.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 支付订单
     */
    private void payOrder() {
        // Service type is the text before the first dash. A name such as "X-Y" splits into two
        // parts and gives "X"; a name without a dash gives one part, so the type stays "".
        String[] servces = mOrderInfoEntity.getName().split("-");
        String serviceCat = "";
        if (servces != null && servces.length > 1) {
            serviceCat = servces[0];
        }
        OrderPayParamsEntity orderPayParamsEntity = new OrderPayParamsEntity();
        orderPayParamsEntity.setOrderSn(mOrderInfoEntity.getOrder_sn());
        orderPayParamsEntity.setServiceName(mOrderInfoEntity.getName());
        orderPayParamsEntity.setServiceType(serviceCat);
        orderPayParamsEntity.setTarotName(mOrderInfoEntity.getUser_nickname());
        orderPayParamsEntity.setTarotUid(mOrderInfoEntity.getTarget_uid());
        orderPayParamsEntity.setPrice(String.valueOf(mOrderInfoEntity.getPay_amount()));

        // The payment screen is opened in repay mode with the order's number, name, counterpart
        // and pay_amount as a string; the resume reload then shows the new state.
        OrderPayActivity.actionStart(this, OrderPayActivity.ACTION_TYPE_REPAY, orderPayParamsEntity);
    }

    /**
     * Both action buttons share mLlAction, so filling either one makes the whole bar visible.
     */
    private void setUpAction(TextView textView, String text, View.OnClickListener onClickListener) {
        mLlAction.setVisibility(View.VISIBLE);
        textView.setText(text);
        textView.setVisibility(View.VISIBLE);
        textView.setOnClickListener(onClickListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, or a refund screen closed with any other result, do not trigger
        // this extra reload.
        if (requestCode == REQUEST_CODE_REFUND && resultCode == RESULT_CODE_REFRESH_DATA) {
            //重新拉取数据
            loadData();
        }
    }

    private void setUpRefund() {
        final int refund_state = mOrderInfoEntity.getRefund_state();
        // refund_state 1 shows an active refund entry that opens the refund form, and 2 shows it
        // greyed out with refund_msg as a toast. State 0 hides it, and any other value leaves the
        // view as it was.
        if (refund_state == 1 || refund_state == 2) {
            mTvRefund.setText("退款");
            mTvRefund.setVisibility(View.VISIBLE);
            // Only the colour distinguishes the two states; the text and the click listener are
            // attached in both.
            int colorId = refund_state == 1 ? R.color.font_color_gray_3 : R.color.font_color_gray_b3;
            mTvRefund.setTextColor(getResources().getColor(colorId));
            mTvRefund.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    MobclickAgent.onEvent(OrderDetailActivity.this, "OrderRefundClick");
                    if (refund_state == 1) {
                        Intent intent = new Intent(OrderDetailActivity.this, OrderRefundActivity.class);
                        // The whole entity is passed as an intent extra, which the putExtra
                        // overload accepts only for a Parcelable or Serializable value. The result
                        // code then decides whether onActivityResult reloads.
                        intent.putExtra("order_info", mOrderInfoEntity);
                        startActivityForResult(intent, REQUEST_CODE_REFUND);
                    } else if (refund_state == 2) {
                        ToastMaker.showShortToast(mOrderInfoEntity.getRefund_msg());
                    }
                }
            });
        } else if (refund_state == 0) {
            // The state is captured in a final local, so the listener reacts to the value from the
            // load that created it.
            mTvRefund.setVisibility(View.GONE);
        }
    }

    /**
     * 塔罗师
     */
    private void initTarot() {
        // Same state codes as the other role, with different wording. Here code 2 offers accepting
        // the order and code 3 offers ending the consultation; codes 0, 1 and 4 show text only.
        switch (mOrderStateCode) {
            case 0:
                mOrderStateStr = "已取消";
                mOrderStateWord = "订单已被取消";
                break;
            case 1:
                mOrderStateWord = "等待用户付款";
                mOrderStateStr = "待付款";
                break;
            case 2:
                mOrderStateWord = "请在30分钟内确认接单";
                mOrderStateStr = "待接单";
                mRlContactContainer.setVisibility(View.VISIBLE);
                // Accepting goes straight to the request with no confirmation dialog, unlike
                // ending a consultation.
                setUpAction(mTvAction1, "确认接单", new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        acceptOrder();
                    }
                });
                break;
            case 3:
                mOrderStateWord = "请尽快与麻瓜联系";
                mOrderStateStr = "待咨询";
                mRlContactContainer.setVisibility(View.VISIBLE);
                setUpAction(mTvAction1, "结束咨询", new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        finishConsult();
                    }
                });
                break;
            case 4:
                mOrderStateStr = "退款中";
                mOrderStateWord = "用户申请退款中";
                break;
            case 5:
                mOrderStateStr = "已完成";
                mOrderStateWord = "本次服务已结束";
                //refund_time > 0 已经退款不显示回复
                if (mOrderInfoEntity.getRefund_time() <= 0 && mFeedBackState != 1) {
                    // This branch is reached only for unrefunded orders whose feedback_state is
                    // not 1. State 2 offers a reply and 3 a view, and both open the same
                    // evaluation screen; any other value adds nothing.
                    if (mFeedBackState == 2) {
                        setUpAction(mTvAction1, "回复评价", new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                MyEvaluateActivity.actionStart(OrderDetailActivity.this, mOrderInfoEntity.getOrder_sn());
                            }
                        });
                    } else if (mFeedBackState == 3) {
                        setUpAction(mTvAction1, "查看评价", new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                MyEvaluateActivity.actionStart(OrderDetailActivity.this, mOrderInfoEntity.getOrder_sn());
                            }
                        });
                    }
                } else {
                    // Refunded orders, and orders with feedback_state 1, keep the action bar
                    // hidden.
                    mLlAction.setVisibility(View.GONE);
                }

                break;
            default:
                break;
        }
        mTvOrderState.setText(mOrderStateStr);
        mTvOrderStateWord.setText(mOrderStateWord);
    }

    /**
     * 结束咨询
     */
    private void finishConsult() {
        // Ending the consultation needs a yes/no confirmation; only the positive button sends the
        // request.
        new MaterialDialog.Builder(this)
                .content("确定要结束咨询？")
                .positiveText("是")
                .negativeText("否")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        mDialogLoading.show();
                        RequestParams params = new RequestParams(Contants.CLOSE_CONSULT);
                        // The request names the consultation by the counterpart's uid and not by
                        // the order number.
                        params.addBodyParameter("muggleuid", mOrderInfoEntity.getTarget_uid());
                        RequestUtil.requestPostWithToken(params, new NRequestCallback() {
                            @Override
                            public void onRequestSuccess(String result) {
                                mDialogLoading.dismiss();
                                JSONObject object = JSON.parseObject(result);
                                String errcode = object.getString("errcode");
                                String errmsg = object.getString("errmsg");
                                // Only errcode "0" counts as success. It triggers a reload and
                                // stores a local chat message with the counterpart; a failure
                                // shows errmsg, or "操作失败" when errmsg is empty.
                                if ("0".equals(errcode)) {
                                    loadData();
                                    // 结束咨询需要保存本地消息
                                    EaseMessageUtils.saveTarotFinishConsultMessage(mOrderInfoEntity.getTarget_uid());
                                } else {
                                    ToastMaker.showShortToast(TextUtils.isEmpty(errmsg) ? "操作失败" : errmsg);
                                }
                            }
                        });
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * 确认接单
     */
    private void acceptOrder() {
        // No loading dialog is shown for this request; the result arrives only as a toast and a
        // possible reload.
        RequestParams params = new RequestParams(Contants.CONFIRM_ORDER);
        params.addBodyParameter("order_sn", mOrderInfoEntity.getOrder_sn());
        RequestUtil.requestPostWithToken(params, new NRequestCallback() {
            @Override
            public void onRequestSuccess(String result) {
                JSONObject object = JSON.parseObject(result);
                String errcode = object.getString("errcode");
                // Success needs both errcode "0" and a "state" of "1" inside the datas object.
                // Only then does the screen reload.
                if ("0".equals(errcode)) {
                    JSONObject dataJson = JSON.parseObject(object.getString("datas"));
                    String state = dataJson.getString("state");
                    if ("1".equals(state)) {
                        ToastMaker.showShortToast("接单成功");
                        loadData();
                    } else {
                        ToastMaker.showShortToast("接单失败");
                    }
                } else if ("42008".equals(errcode)) {
                    // errcode 42008 is reported as a timed-out order. Any other non-zero code
                    // shows no message at all.
                    ToastMaker.showShortToast("订单超时");
                }
            }
        });
    }

    private void initStepView() {
        // Cancelled orders show no progress steps; the container is hidden and the list is not
        // built.
        if (mOrderStateCode == 0) {
            mLlStepContainer.setVisibility(View.GONE);
            return;
        }
        List<StepBean> stepList = new ArrayList<>();
        StepBean stepBean1 = new StepBean("待付款");
        StepBean stepBean2 = new StepBean("待接单");
        StepBean stepBean3 = new StepBean("待咨询");
        StepBean stepBean4 = new StepBean("已完成");

        stepList.add(stepBean1);
        stepList.add(stepBean2);
        stepList.add(stepBean3);
        stepList.add(stepBean4);

        // Index 3 puts the refund step just before "已完成", giving five steps while a refund is in
        // progress.
        if (mOrderStateCode == 4) {
            stepList.add(3, new StepBean("退款中"));
        }
        // A completed order with a positive refund_time also shows the refund step, so a refunded
        // history is visible.
        if (mOrderStateCode == 5 && mOrderInfoEntity.getRefund_time() > 0) {
            stepList.add(3, new StepBean("退款中"));
        }

        if (!mIsMuggle) {
            //塔罗师不显示待付款，每个状态滞后一个index
            stepList.remove(0);
            // This role has no payment step, so every step sits one place earlier and the loop
            // stops at code minus one. For code 3 the list is 待接单, 待咨询, 已完成, and i runs 0 to 1,
            // marking the first two steps. For code 5 without a refund, i stops at the list size
            // of 3 and marks all steps.
            for (int i = 0; i < mOrderStateCode - 1 && i < stepList.size(); i++) {
                stepList.get(i).setState(1);
            }

        } else {
            //麻瓜
            for (int i = 0; i < mOrderStateCode && i < stepList.size(); i++) {
                // The first state-code steps are marked. Code 3 marks 待付款, 待接单 and 待咨询. Code 4
                // marks four of the five steps, up to and including 退款中. Code 5 with a refund
                // marks all five, and the size bound keeps i inside the list.
                stepList.get(i).setState(1);
            }
        }

        // The marked list is handed to the step widget only after the marking loops, so it draws
        // the final states.
        mStepView.setStepViewTexts(stepList);
    }

    @OnClick({R.id.img_top_back, R.id.tv_contact})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_top_back:
                finish();
                break;
            case R.id.tv_contact:
                // Chat opens with the counterpart uid from the loaded entity, so it needs at least
                // one successful load.
                ChatActivity.actionStart(this, mOrderInfoEntity.getTarget_uid());
                break;
        }
    }
}
