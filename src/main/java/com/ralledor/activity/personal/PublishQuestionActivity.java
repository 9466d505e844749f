/*
 * Shows a question that is ready to be paid for, lets the user pick a price tier (answer count)
 * and a coupon, and then settles the order. The question comes from one of two intent extras: a
 * CardInfo with up to three tarot cards, or a PostQuestionEntity with hand images. Both fill the
 * shared price list and coupon fields, and then initDefaultPriceAndCoupon and updatePrice work out
 * mFinalPrice. A positive final price opens a dialog offering balance, WeChat or Alipay payment;
 * otherwise a coupon order is posted directly. Every payment request goes through the shared
 * payOrderParams, which initParams creates, so loadDatas depends on initParams having run first.
 */
package com.ralledor.activity.personal;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.ralledor.R;
import com.ralledor.activity.other.AnswerPayFinishActivity;
import com.ralledor.activity.other.BaseActivity;
import com.ralledor.activity.other.ChooseCouponsActivity;
import com.ralledor.activity.other.MainActivity;
import com.ralledor.adapter.AnswerNumAdapter;
import com.ralledor.common.Contants;
import com.ralledor.common.ErrCodeParser;
import com.ralledor.common.PayResult;
import com.ralledor.entity.CardInfo;
import com.ralledor.entity.PostQuestionEntity;
import com.ralledor.other.SpaceItemDecoration;
import com.ralledor.request.RequestUtil;
import com.ralledor.utils.L;
import com.ralledor.utils.SharedPrefrencesUtil;
import com.ralledor.utils.Util;
import com.ralledor.view.ToastMaker;
import com.squareup.picasso.Picasso;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_publish_question)
public class PublishQuestionActivity extends BaseActivity {

    @ViewInject(R.id.ll_cards)
    private LinearLayout llCards;
    @ViewInject(R.id.iv_type_icon)
    private ImageView iv_type_icon;
    @ViewInject(R.id.tv_type_name)
    private TextView tv_ask_type;
    @ViewInject(R.id.tv_attr_name)
    private TextView tv_attr_name;
    @ViewInject(R.id.iv_attr_icon)
    private ImageView iv_attr_icon;
    @ViewInject(R.id.tv_question)
    private TextView tvquestion;
    @ViewInject(R.id.tv_card1)
    private TextView tvcard1;
    @ViewInject(R.id.tv_card2)
    private TextView tvcard2;
    @ViewInject(R.id.tv_card3)
    private TextView tvcard3;
    @ViewInject(R.id.iv_card1)
    private ImageView ivcard1;
    @ViewInject(R.id.iv_card2)
    private ImageView ivcard2;
    @ViewInject(R.id.iv_card3)
    private ImageView ivcard3;
    @ViewInject(R.id.img_top_back)
    private ImageView ivback;
    @ViewInject(R.id.tv_top_title)
    private TextView tvtitle;
    @ViewInject(R.id.ll_hand_imgs)
    private LinearLayout llHandImgs;
    @ViewInject(R.id.iv_left_hand)
    private ImageView ivLeftHand;
    @ViewInject(R.id.iv_right_hand)
    private ImageView ivRightHand;
    @ViewInject(R.id.tv_final_price)
    private TextView tv_final_price;
    @ViewInject(R.id.tv_price)
    private TextView tv_price;
    @ViewInject(R.id.tv_coupon_price)
    private TextView tvCouponPrice;
    private int expensive_coupon_price;//期望价格优惠券金额
    /**
     * Zero means no coupon came with the question; initDefaultPriceAndCoupon then leaves
     * mCouponPrice at -1.
     */
    private int expensive_coupon_id;//期望价格优惠券id
    /**
     * Set in loadDatas from whichever extra is present, and later handed to
     * AnswerPayFinishActivity.
     */
    private String question_id;
    /**
     * Parallel to ivcards: index i of both arrays shows card i of the CardInfo.
     */
    private TextView[] tvcards;
    private ImageView[] ivcards;
    /**
     * Price string from the question data, compared as text against each tier price to choose the
     * first selection.
     */
    private String mDefaultPrice;
    private RecyclerView mRecyclerViewAnswerNum;
    /**
     * Backs mAnswerNumAdapter; both loadDatas branches fill it and then notify the adapter.
     */
    private List<PostQuestionEntity.Price> mPriceList = new ArrayList<>();
    private AnswerNumAdapter mAnswerNumAdapter;
    private CardInfo cardInfo;
    private PostQuestionEntity questionEntity;

    /**
     * Message.what used by the Alipay thread to post its result to mHandler.
     */
    private static final int SDK_PAY_FLAG = 2;
    private static final int REQUEST_CODE_COUPONS = 11;
    /**
     * Filled asynchronously by getBalance; until the reply arrives it stays 0, which the balance
     * option compares against.
     */
    private int mBalance;
    /**
     * One request object reused by every payment call: uid, token and mobile_id are added here,
     * question_id in loadDatas, and price, type and coupon_id at pay time.
     */
    private RequestParams payOrderParams;
    /**
     * Price after the coupon; onclick uses it to choose between the pay dialog and a direct coupon
     * order.
     */
    private int mFinalPrice;
    private String mCouponId;
    /**
     * Sentinel encoding: -1 means no coupon, 0 means a free-question coupon, and a positive value
     * is the amount taken off mPrice.
     */
    private int mCouponPrice = -1;
    /**
     * List price of the selected tier, parsed from its string in updatePrice.
     */
    private int mPrice;

    @Override
    protected void initParams() {
        ivback.setVisibility(View.VISIBLE);
        tvtitle.setText("发布提问");
        initAnswerNumRecyclerView();
        // Built after view injection, so the arrays hold the injected views rather than nulls.
        ivcards = new ImageView[]{ivcard1, ivcard2, ivcard3};
        tvcards = new TextView[]{tvcard1, tvcard2, tvcard3};
        // Either extra may be missing; loadDatas fills the screen from whichever of the two is
        // non-null.
        cardInfo = (CardInfo) getIntent().getSerializableExtra("cardInfo");
        questionEntity = (PostQuestionEntity) getIntent().getSerializableExtra("postEntity");
        payOrderParams = new RequestParams(Contants.ORDER_PAY);
        payOrderParams.addBodyParameter("uid", SharedPrefrencesUtil.instance().getUid());
        payOrderParams.addBodyParameter("token", SharedPrefrencesUtil.instance().getToken());
        payOrderParams.addBodyParameter("mobile_id", Util.getDeviceId());
        // Fire-and-forget request; the screen does not wait for the balance before loading its
        // data.
        getBalance();
    }

    private void getBalance() {
        RequestParams params = new RequestParams(Contants.GETBALANE);
        params.addBodyParameter("uid", SharedPrefrencesUtil.instance().getUid());
        params.addBodyParameter("token", SharedPrefrencesUtil.instance().getToken());
        RequestUtil.requestPost(params, new RequestCallback() {
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onRequestSuccess(String result) {
                // The parsed result is checked for null before use, so on that path mBalance keeps
                // its previous value.
                result = ErrCodeParser.parseErrCode(result);
                if (result != null) {
                    JSONObject jsonObject = JSONObject.parseObject(result);
                    mBalance = jsonObject.getIntValue("balance");
                }
            }
        });
    }


    private void initAnswerNumRecyclerView() {
        mRecyclerViewAnswerNum = (RecyclerView) findViewById(R.id.recy_answer_num);
        // Horizontal row of price tiers; loadDatas fills mPriceList afterwards and calls
        // notifyDataSetChanged.
        mRecyclerViewAnswerNum.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mAnswerNumAdapter = new AnswerNumAdapter(this, mPriceList);
        mRecyclerViewAnswerNum.setAdapter(mAnswerNumAdapter);
        mRecyclerViewAnswerNum.addItemDecoration(new SpaceItemDecoration(this, 1, 16));
        mAnswerNumAdapter.setOnSelectListener(new AnswerNumAdapter.OnSelectListener() {
            @Override
            public void onSelect(int position) {
                // ChooseCouponsActivity is opened with the tier price, so changing the tier clears
                // the coupon and the total falls back to the plain tier price.
                mCouponPrice = -1;
                updatePrice();
            }
        });
    }

    /**
     * Created with the no-argument constructor during activity construction, so it runs on the
     * main thread and lets the Alipay worker thread hand its result back for toasts and
     * navigation.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // Wraps the raw string that PayTask.pay returned; resultStatus is read from it
                    // on the next lines.
                    PayResult payResult = new PayResult((String) msg.obj);
                    payResult.getResult();

                    String resultStatus = payResult.getResultStatus();
                    L.e("yyyy:" + resultStatus);
                    // resultStatus 为9000代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Opens the payment-finished screen for the question_id that loadDatas
                        // set.
                        AnswerPayFinishActivity.actionStart(PublishQuestionActivity.this, question_id);
                    } else {
                        // "8000"代表支付结果确认中
                        if (TextUtils.equals(resultStatus, "8000")) {
                            ToastMaker.showLongToast("支付结果确认中");
                        } else {
                            // 其他值视为支付失败
                            ToastMaker.showLongToast("支付失败");
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }

    };

    @Override
    protected void loadDatas() {
        // Card path: the cards are shown and the hand-image area is hidden.
        if (cardInfo != null) {
            payOrderParams.addBodyParameter("question_id", cardInfo.getQuestion_id());
            cardInfo.getQuestion_type();
            cardInfo.getTime();
            question_id = cardInfo.getQuestion_id();
            String question = cardInfo.getQuestion();
            cardInfo.getFree();
            List<CardInfo.Cards> cards = cardInfo.getCards();
            cardInfo.getPrices();
            llHandImgs.setVisibility(View.GONE);
            llCards.setVisibility(View.VISIBLE);
            Picasso.with(this).load(cardInfo.getAttr_icon()).into(iv_attr_icon);
            // This path always labels the attribute with a fixed text and does not use a name from
            // cardInfo.
            tv_attr_name.setText("塔罗");
            Picasso.with(this).load(cardInfo.getType_icon()).into(iv_type_icon);
            tv_ask_type.setText(cardInfo.getType_name());
            tvquestion.setText(question);
            expensive_coupon_id = cardInfo.getExpensive_coupon_id();
            expensive_coupon_price = cardInfo.getExpensive_coupon_price();
            // Card i goes into ivcards[i] and tvcards[i]; an is_inversion of "0" loads the image
            // upright, and any other value loads it rotated 180 degrees.
            for (int i = 0; i < cards.size(); i++) {
                String is_inversion = cards.get(i).getIs_inversion();
                if("0".equals(is_inversion)) {
                    Picasso.with(this).load(cards.get(i).getCard_src()).into(ivcards[i]);
                } else {
                    Picasso.with(this).load(cards.get(i).getCard_src()).rotate(180).into(ivcards[i]);
                }
                tvcards[i].setText(cards.get(i).getCard_name());
            }
            // Each CardInfo price is converted into a PostQuestionEntity.Price, with null as the
            // middle argument, so that both paths feed one list type to the adapter.
            for (int i = 0; i < cardInfo.getPrices().size(); i++) {
                CardInfo.Price price = cardInfo.getPrices().get(i);
                PostQuestionEntity.Price price1 = new PostQuestionEntity.Price(price.getPrice(), null, price.getMax_answer());
                mPriceList.add(price1);
            }
            mAnswerNumAdapter.notifyDataSetChanged();

            mDefaultPrice = cardInfo.getDefault_price();
            // Runs only after the list is filled, because it searches mPriceList for the default
            // price.
            initDefaultPriceAndCoupon();
        }
        // Hand-image path. If both extras are present, this branch runs second and its values
        // overwrite the shared fields.
        if (questionEntity != null) {
            llCards.setVisibility(View.GONE);
            question_id = questionEntity.getQuestion_id();
            payOrderParams.addBodyParameter("question_id", questionEntity.getQuestion_id());
            Picasso.with(this).load(questionEntity.getAttr_icon()).into(iv_attr_icon);
            Picasso.with(this).load(questionEntity.getType_icon()).into(iv_type_icon);
            tv_attr_name.setText(questionEntity.getAttr_name());
            tv_ask_type.setText(questionEntity.getType_name());
            tvquestion.setText(questionEntity.getQuestion());
            expensive_coupon_id = questionEntity.getExpensive_coupon_id();
            expensive_coupon_price = questionEntity.getExpensive_coupon_price();
            String hand_image1 = questionEntity.getHand_images().getHand_image1();
            String hand_image2 = questionEntity.getHand_images().getHand_image2();
            // The container is shown when at least one image URL is non-empty. Each image view is
            // loaded only when its own URL is non-empty; with image1 set and image2 empty, only
            // the left hand loads.
            if (!TextUtils.isEmpty(hand_image1) || !TextUtils.isEmpty(hand_image2)) {
                llHandImgs.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(hand_image1)) {
                    Glide.with(this).load(hand_image1).into(ivLeftHand);
                }
                if (!TextUtils.isEmpty(hand_image2)) {
                    Glide.with(this).load(hand_image2).into(ivRightHand);
                }
            } else {
                llHandImgs.setVisibility(View.GONE);
            }

            // Cleared before filling, so a list entered by the card branch is replaced rather than
            // extended.
            mPriceList.clear();
            mPriceList.addAll(questionEntity.getPrices());
            mAnswerNumAdapter.notifyDataSetChanged();

            mDefaultPrice = questionEntity.getDefault_price();
            initDefaultPriceAndCoupon();

        }
    }

    @Event({R.id.img_top_back,
            R.id.rl_discount_coupon,//优惠券
            R.id.tv_pay})
    private void onclick(View v) {
        switch (v.getId()) {
            case R.id.tv_pay:
                // 发布提问
                if (mFinalPrice > 0) {
                    // 仍需支付
                    showPayDialog();
                } else if (mCouponPrice != -1 && !TextUtils.isEmpty(mCouponId)) {
                    // 支付0元提问
                    final String type = mCouponPrice == 0 ? "1" : "5";    // 1:免费提问券  5:期望价格优惠券
                    String price = mCouponPrice == 0 ? "0" : mPrice + "";
                    payOrderParams.addBodyParameter("type", type);
                    payOrderParams.addBodyParameter("price", price);
                    payOrderParams.addBodyParameter("coupon_id", mCouponId);
                    payOrderParams.addBodyParameter("mobile_id", Util.getDeviceId());
                    L.e("quesiton_id:"+question_id+"    mobielId:"+Util.getDeviceId());
                    dialogLoading.show();
                    RequestUtil.requestPost(payOrderParams, new RequestCallback() {
                        @Override
                        public void onRequestSuccess(String result) {
                            Log.i("-11222", "2:"+result);
                            dialogLoading.dismiss();
                            // Unlike the other callbacks, this parses the raw response and reads
                            // errcode itself; "0" counts as success.
                            JSONObject jsonObject = JSONObject.parseObject(result);
                            String errcode = jsonObject.getString("errcode");
                            L.e("免费支付：" + errcode);
                            if ("0".equals(errcode)) {
                                ToastMaker.showShortToast("您已成功提问");
                                // Returns to MainActivity, passing 1 to it.
                                MainActivity.actionStart(context, 1);
                            } else {
                                ToastMaker.showShortToast("支付失败");
                            }
                        }
                    });
                }
                break;
            case R.id.img_top_back:
                finish();
                break;
            case R.id.rl_discount_coupon:// 优惠券
                // The tier price is passed so that the picker can work with the current tier; the
                // result comes back in onActivityResult.
                ChooseCouponsActivity.actionStartForResult(this, REQUEST_CODE_COUPONS, ChooseCouponsActivity.ORDER_TYPE_ASK_QUESTION, null, null, mPrice);
                break;
        }
    }

    private void updatePrice() {
        // The adapter's selected index indexes mPriceList, so the list must be filled and a
        // selection made before this runs.
        int currentSelect = mAnswerNumAdapter.getCurrentSelect();
        mPrice = Integer.parseInt(mPriceList.get(currentSelect).getPrice());

        // 优惠券显示
        if (mCouponPrice == -1) {
            // 默认无选择优惠券状态
            tvCouponPrice.setText("选择优惠券");
            // No coupon, so the total equals the tier price, for example 50 gives 50.
            mFinalPrice = mPrice;
        } else if (mCouponPrice == 0) {
            tvCouponPrice.setText("免费提问券");
            // A free-question coupon makes the total 0 whatever the tier costs.
            mFinalPrice = 0;
        } else if (mCouponPrice > 0) {
            tvCouponPrice.setText(String.format("¥%s", mCouponPrice));
            // A priced coupon is subtracted: a 50 tier with a 20 coupon gives 30.
            mFinalPrice = mPrice - mCouponPrice;
        }

        // 最终显示
        tv_price.setText(String.format("¥%s", mPrice));
        // Shows the computed total next to the tier price set on the line above.
        tv_final_price.setText(String.format("合计费用：%s", mFinalPrice));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only CHOOSE_COUPON_SUCCESS from the coupon picker is handled. Other results keep the
        // previous coupon.
        if (requestCode == REQUEST_CODE_COUPONS && resultCode == ChooseCouponsActivity.CHOOSE_COUPON_SUCCESS) {
            // 提问优惠券
            String price = data.getStringExtra("couponPrice");
            // An empty price keeps the previous coupon and leaves the totals unchanged.
            if (TextUtils.isEmpty(price)) {
                return;
            }
            mCouponPrice = Integer.parseInt(price);
            mCouponId = data.getStringExtra("cid");
            L.e("提问优惠：" + mCouponPrice + "   " + mCouponId);
            // The free coupon forces tier 0, so the updatePrice call below prices the first tier
            // before zeroing the total.
            if (mCouponPrice == 0) {
                // 免费提问券
                mAnswerNumAdapter.setCurrentSelect(0);
                ToastMaker.showLongToast("免费提问券只能获得一位咨询师的解答");
            }
            updatePrice();
        }
    }

    // 选择付款方式dialog
    private void showPayDialog() {
        // The dialog is shown before its content view is set, so the custom layout and width are
        // applied to a window that is already showing.
        final AlertDialog payDialog = new AlertDialog.Builder(PublishQuestionActivity.this).create();
        payDialog.getWindow().setGravity(Gravity.BOTTOM);
        payDialog.show();
        payDialog.setCanceledOnTouchOutside(true);
        Window window = payDialog.getWindow();
        window.setContentView(R.layout.dialog_choose_pay);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        TextView tvBalance = (TextView) window.findViewById(R.id.tv_paybalance);
        // Uses whatever getBalance has stored so far.
        tvBalance.setText(String.format("当前用户余额：%s", mBalance));

        // Adds the coupon only when one is actually chosen; the initial "0" id from
        // initDefaultPriceAndCoupon comes with price -1 and is skipped.
        if (mCouponPrice != -1 && !TextUtils.isEmpty(mCouponId)) {
            // 优惠券支付
            payOrderParams.addBodyParameter("coupon_id", mCouponId);
            L.e("coupon_id = " +mCouponId);
        }
        // Sends the tier price, not the discounted total; the coupon is sent separately above.
        payOrderParams.addBodyParameter("price", mPrice + "");

        window.findViewById(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                payDialog.dismiss();
            }
        });
        // 余额支付
        window.findViewById(R.id.rlayout_paybalance).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 检测当前余额
                if (mBalance >= mFinalPrice) {
                    dialogLoading.show();
                    payOrderParams.addBodyParameter("type", "2");
                    RequestUtil.requestPost(payOrderParams, balanceCallback);
                    payDialog.dismiss();
                } else {
                    ToastMaker.showShortToast("余额不足");
                }
            }
        });
        // 微信支付
        window.findViewById(R.id.rlayout_wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each payment option sets its own type on the shared params before posting, then
                // closes the dialog.
                payOrderParams.addBodyParameter("type", "4");
                dialogLoading.show();
                RequestUtil.requestPost(payOrderParams, wechatCallback);
                payDialog.dismiss();
            }
        });
        // 更多方式
        final LinearLayout llMoreType = (LinearLayout) window.findViewById(R.id.ll_more_type);
        final RelativeLayout rlAlipay = (RelativeLayout) window.findViewById(R.id.rlayout_payalipay);
        // The Alipay row appears only after the "more" row is tapped, which also hides that row.
        llMoreType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                llMoreType.setVisibility(View.GONE);
                rlAlipay.setVisibility(View.VISIBLE);
            }
        });
        // 支付宝支付
        rlAlipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                payOrderParams.addBodyParameter("type", "3");
                dialogLoading.show();
                RequestUtil.requestPost(payOrderParams, alipayCallback);
                payDialog.dismiss();
            }
        });


    }

    private void initDefaultPriceAndCoupon() {
        int defaultPosition = 0; // 默认价格所在位置
        // Picks the first tier whose price text equals mDefaultPrice; with tiers "30","50","80"
        // and a default of "50" the index is 1, and with no match it stays 0.
        for (int i = 0; i < mPriceList.size(); i++) {
            if (mPriceList.get(i).getPrice().equals(mDefaultPrice)) {
                defaultPosition = i;
                break;
            }
        }
        // 优惠券
        if (expensive_coupon_id == 0) {
            mCouponPrice = -1;    //不存在优惠券
            mCouponId = String.valueOf(expensive_coupon_id);
        } else if (expensive_coupon_id > 0 && expensive_coupon_price >= 0) {
            mCouponPrice = expensive_coupon_price;
            mCouponId = String.valueOf(expensive_coupon_id);
        }
        // The selection must be set before updatePrice, which reads it to find the tier price.
        mAnswerNumAdapter.setCurrentSelect(defaultPosition);
        updatePrice();
    }

    /**
     * 余额支付执回返回callback
     */
    BaseActivity.RequestCallback balanceCallback = new RequestCallback() {
        @Override
        public void onRequestSuccess(String result) {
            // Opens the payment-finished screen with the question_id from loadDatas, then closes
            // this screen.
            dialogLoading.dismiss();
            JSONObject jsonObject = JSON.parseObject(ErrCodeParser.parseErrCode(result));
            jsonObject.getString("question_id");
            AnswerPayFinishActivity.actionStart(PublishQuestionActivity.this, PublishQuestionActivity.this.question_id);
            finish();
        }
    };
    /**
     * 支付宝支付返回callback
     */
    BaseActivity.RequestCallback alipayCallback = new RequestCallback() {
        @Override
        public void onRequestSuccess(String result) {
            dialogLoading.dismiss();
            // A null parse result means the order could not be created, and nothing more happens
            // after the loading dialog closes.
            result = ErrCodeParser.parseErrCode(result);
            if (result != null) {
                JSONObject resultObject = JSON.parseObject(result);
                final String mySign = resultObject.getString("mySign");
                // A missing sign skips the Alipay call, and no message is shown.
                if (!TextUtils.isEmpty(mySign)) {
                    Runnable payRunnable = new Runnable() {
                        @Override
                        public void run() {
                            // PayTask.pay waits for the Alipay flow to finish, so it runs on its
                            // own thread, and its result string goes back to mHandler under
                            // SDK_PAY_FLAG.
                            PayTask alipay = new PayTask(PublishQuestionActivity.this);
                            String result = alipay.pay(mySign, true);    // 调起支付宝
                            Message msg = new Message();
                            msg.what = SDK_PAY_FLAG;
                            msg.obj = result;
                            mHandler.sendMessage(msg);
                        }
                    };
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                }
            }
        }
    };
    /**
     * 微信支付返回callback
     */
    BaseActivity.RequestCallback wechatCallback = new RequestCallback() {
        @Override
        public void onRequestSuccess(String result) {
            dialogLoading.dismiss();
            result = ErrCodeParser.parseErrCode(result);
            if (result != null) {
                IWXAPI msgApi;
                PayReq request;
                JSONObject jsonObject = JSON.parseObject(result);
                // The server returns the fields the WeChat SDK needs; each is copied unchanged
                // into the PayReq below.
                String appId = jsonObject.getString("appid");
                String partnerId = jsonObject.getString("partnerid");
                String prepayId = jsonObject.getString("prepayid");
                String nonceStr = jsonObject.getString("noncestr");
                String timestamp = jsonObject.getString("timestamp");
                String packageName = jsonObject.getString("package");
                String sign = jsonObject.getString("sign");

                Log.i("-1111111", "1111111:"+result);

                request = new PayReq();
                request.appId = appId;
                request.partnerId = partnerId;
                request.prepayId = prepayId;
                request.packageValue = packageName;
                request.nonceStr = nonceStr;
                request.timeStamp = timestamp;
                request.sign = sign;
                Toast.makeText(PublishQuestionActivity.this, "正常调起支付", Toast.LENGTH_SHORT).show();
                // The API object is created with no app id; the appid from the server is
                // registered next, before sendReq. The outcome of this payment is not handled in
                // this activity.
                msgApi = WXAPIFactory.createWXAPI(PublishQuestionActivity.this, null);
                // 将该app注册到微信
                msgApi.registerApp(appId);
                msgApi.sendReq(request);
            }
        }
    };
}
