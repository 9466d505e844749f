/*
 * Shows the order summary for a consultation service and lets the user pay for it from their
 * account balance, with WeChat or with Alipay. The launch intent carries an OrderPayParamsEntity
 * and an action type. A first payment builds a request from the service and tarot ids and offers
 * coupons. A repay sends the existing order number and hides the coupon row. Background requests
 * fill in the avatar, the balance and the best coupon, and a single shared RequestParams,
 * payParams, has its pay_code replaced before each send. Each payment method has its own response
 * callback, and the Alipay SDK call runs on a worker thread that reports back through mHandler.
 */
package com.ralledor.activity.consult;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.ralledor.R;
import com.ralledor.activity.other.BaseActivity;
import com.ralledor.activity.other.ChooseCouponsActivity;
import com.ralledor.activity.other.ConsultPayFinishActivity;
import com.ralledor.common.Contants;
import com.ralledor.common.ErrCodeParser;
import com.ralledor.common.PayResult;
import com.ralledor.entity.OrderPayParamsEntity;
import com.ralledor.request.RequestUtil;
import com.ralledor.utils.L;
import com.ralledor.utils.SharedPrefrencesUtil;
import com.ralledor.view.ToastMaker;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_order_pay)
public class OrderPayActivity extends BaseActivity {

    /**
     * Request code handed to ChooseCouponsActivity; onActivityResult ignores any result that does
     * not carry it.
     */
    private static final int REQUEST_CODE_COUPONS = 11;
    /**
     * New order: the pay request is built from the service and tarot ids, the coupon row is shown
     * and the best coupon is fetched.
     */
    public static final int ACTION_TYPE_FIRST_PAY = 111;
    /**
     * Paying an existing order by its order number: no coupon is fetched, shown or sent.
     */
    public static final int ACTION_TYPE_REPAY = 222;
    @ViewInject(R.id.img_top_back)
    private ImageView ivtopback;
    @ViewInject(R.id.tv_top_title)
    private TextView tvtitle;
    @ViewInject(R.id.tv_service_name)
    private TextView tvserviceName;
    @ViewInject(R.id.tv_service_type)
    private TextView tvServiceType;
    @ViewInject(R.id.tv_tarot)
    private TextView tvtarot;
    @ViewInject(R.id.tv_service_price)
    private TextView tvprice;
    @ViewInject(R.id.tv_totalprice)
    private TextView tvtotalprice;
    @ViewInject(R.id.rl_pay)
    private RelativeLayout rlpay;
    @ViewInject(R.id.rl_use_coupon)
    private RelativeLayout mRlUseCoupon;
    @ViewInject(R.id.tv_discount)
    private TextView mTvDiscount;
    @ViewInject(R.id.tv_old_price)
    private TextView mTvOldPrice;
    @ViewInject(R.id.tv_old_price2)
    private TextView mTvOldPrice2;
    @ViewInject(R.id.tv_coupon_discout)
    private TextView mTvCouponDiscout;

    /**
     * Starts at the same value initParams uses as the intent default, so a launch without the
     * extra behaves as a first payment.
     */
    private int mActionType = ACTION_TYPE_FIRST_PAY;
    private String mTarotUid;
    private String mOrderSn;
    private String mServiceId;
    private String mServiceTypeId;
    private String mServiceName;
    private String mServiceType;
    private String mTarotName;
    private String mFinalPrice;
    private String mTarotAvatar;
    private String mPayOrderSn;
    /**
     * The first seven are copied from the WeChat pay response into a PayReq; mySign holds the
     * order string handed to the Alipay PayTask.
     */
    private String appid, partnerid, prepayid, noncestr, timestamp, packageValue, sign, mySign;
    /**
     * Overwritten from the cancel_tip field of whichever payment response arrived last.
     */
    private String tip;
    private TextView tvpaybalance;
    /**
     * True exactly when the action type is ACTION_TYPE_REPAY; it gates the coupon row, the coupon
     * fetch and sending coupon_id.
     */
    private boolean mIsRepay;
    /**
     * Built once by initPayParams and reused for every payment attempt, so each sender removes a
     * parameter before adding it again.
     */
    private RequestParams payParams;
    private OrderPayParamsEntity mParamsEntity;
    /**
     * Stays null until getBalance succeeds; the balance option refuses to pay while it is null.
     */
    private String mBalance;
    /**
     * Together with mCouponPrice, the pair "0"/"0" means no coupon; setUpCouponView tests for it
     * and the chooser's no-coupon branch restores it.
     */
    private String mCouponId = "0";
    /**
     * Kept as a string and parsed with Float.parseFloat wherever the price is computed, so it must
     * stay numeric.
     */
    private String mCouponPrice = "0";

    /**
     * Puts the two extras under the keys that initParams reads back; paramsEntity must not be
     * null, because initParams dereferences it at once.
     */
    public static void actionStart(Context context, int actionType, OrderPayParamsEntity paramsEntity) {
        Intent intent = new Intent(context, OrderPayActivity.class);
        intent.putExtra("actionType", actionType);
        intent.putExtra("paramsEntity", paramsEntity);
        context.startActivity(intent);
    }

    @Override
    protected void initParams() {
        tvtitle.setText("订单信息");
        mActionType = getIntent().getIntExtra("actionType", ACTION_TYPE_FIRST_PAY);
        // Every field that follows comes from this parcel, so initPayParams, initDiscount and the
        // labels all depend on it being present.
        mParamsEntity = getIntent().getParcelableExtra("paramsEntity");
        mOrderSn = mParamsEntity.getOrderSn();
        mServiceName = mParamsEntity.getServiceName();
        mServiceType = mParamsEntity.getServiceType();
        mTarotName = mParamsEntity.getTarotName();
        mTarotUid = mParamsEntity.getTarotUid();
        mFinalPrice = mParamsEntity.getPrice();//需要支付的价格，支付时根据需要减去优惠券价格即可
        mServiceId = mParamsEntity.getServiceId();
        mServiceTypeId = mParamsEntity.getServiceTypeId();
        // Any action type other than ACTION_TYPE_REPAY, including an unknown one, is treated as a
        // first payment.
        mIsRepay = mActionType == ACTION_TYPE_REPAY;

        // getAvatar only starts an asynchronous request; initDiscount and initPayParams read the
        // fields assigned just above, so they must stay after those assignments.
        getAvatar();
        initDiscount();
        initPayParams();

        mRlUseCoupon.setVisibility(mIsRepay ? View.GONE : View.VISIBLE);
        tvserviceName.setText(mServiceName);
        tvServiceType.setText(mServiceType);
        tvtarot.setText(mTarotName);
        tvprice.setText(String.format("%s元", mFinalPrice));
        // Shows the undiscounted price until updatePrice or the no-coupon branch rewrites it.
        tvtotalprice.setText(mFinalPrice);

        ivtopback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rlpay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The analytics event is logged on every tap, even when the user then closes the
                // dialog without paying.
                MobclickAgent.onEvent(OrderPayActivity.this, "orderinfoAct000");
                showPayDialog();
            }
        });
    }

    /**
     * Shows struck-through old prices and a discount label only for a real discount: for example,
     * discount 8, old price "100" and price "80" show "8折" and "￥100". A discount of 10 or 0, an
     * empty old price or an old price equal to the price leaves the views as the layout defines
     * them.
     */
    private void initDiscount() {
        boolean showDiscount = mParamsEntity.getDiscount() != 10
                && mParamsEntity.getDiscount() != 0
                && !TextUtils.isEmpty(mParamsEntity.getOldPrice())
                && !mParamsEntity.getOldPrice().equals(mParamsEntity.getPrice());
        if (showDiscount) {
            mTvOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            mTvOldPrice2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            mTvOldPrice.setText(String.format("￥%s", mParamsEntity.getOldPrice()));
            mTvOldPrice2.setText(String.format("￥%s", mParamsEntity.getOldPrice()));

            mTvDiscount.setText(String.format("%s折", mParamsEntity.getDiscount()));
            mTvOldPrice.setVisibility(View.VISIBLE);
            mTvOldPrice2.setVisibility(View.VISIBLE);
            mTvDiscount.setVisibility(View.VISIBLE);

        }
    }

    /**
     * A first payment posts uid, tarot_uid, service_id and server_id, with server_id carrying the
     * service type id. A repay posts order_sn in the body and sends uid and token through
     * addParameter.
     */
    private void initPayParams() {
        if (mActionType == ACTION_TYPE_FIRST_PAY) {
            payParams = new RequestParams(Contants.CONSULT_PAY);
            payParams.addBodyParameter("uid", SharedPrefrencesUtil.instance().getUid());
            payParams.addBodyParameter("tarot_uid", mTarotUid);
            payParams.addBodyParameter("service_id", mServiceId);
            payParams.addBodyParameter("server_id", mServiceTypeId);
        } else {
            //重新支付
            payParams = new RequestParams("https://api.example/index.php/Api/Consult/orderPay");
            payParams.addBodyParameter("order_sn", mOrderSn);
            payParams.addParameter("uid", SharedPrefrencesUtil.instance().getUid());
            payParams.addParameter("token", SharedPrefrencesUtil.instance().getToken());
        }
    }

    /**
     * Fetches the current user's avatar by uid and stores it in mTarotAvatar, which the
     * payment-success paths pass on to ConsultPayFinishActivity.
     */
    private void getAvatar() {
        RequestParams getAvatarParams = new RequestParams(Contants.AVATAR_NAME);
        getAvatarParams.addBodyParameter("uid", SharedPrefrencesUtil.instance().getUid());
        RequestUtil.requestPost(getAvatarParams, new RequestCallback() {
            @Override
            public void onRequestSuccess(String result) {
                String errorMessage = ErrCodeParser.parseErrCode(result);
                // The non-null string from parseErrCode is parsed as the JSON object that holds
                // the fields; when it is null, nothing is stored.
                if (errorMessage != null) {
                    JSONObject json = JSONObject.parseObject(errorMessage);
                    mTarotAvatar = json.getString("user_avatar");
                }
            }
        });
    }

    /**
     * Fetches the balance on every launch, and fetches the best coupon only for a first payment,
     * which matches the coupon row being hidden on repay.
     */
    @Override
    protected void loadDatas() {
        getBalance();
        if (!mIsRepay) getBestCoupon();
    }

    /**
     * Posts with the stored token and keeps the balance as a string; the balance check parses it
     * later.
     */
    private void getBalance() {
        RequestParams params = new RequestParams(Contants.GETBALANE);
        RequestUtil.requestPostWithToken(params, new RequestCallback() {
            @Override
            public void onRequestSuccess(String result) {
                String errorMessage = ErrCodeParser.parseErrCode(result);
                if (errorMessage != null) {
                    JSONObject json = JSONObject.parseObject(errorMessage);
                    mBalance = json.getString("balance");
                }
            }
        });
    }

    /**
     * Asks for the largest coupon that fits this service, type and tarot uid. On success it stores
     * the coupon id and price and calls setUpCouponView, the only place that makes the coupon row
     * open the chooser.
     */
    private void getBestCoupon() {
        RequestParams params = new RequestParams("https://api.example/index.php/Api/Consult/maxCoupon");
        params.addBodyParameter("service_id", mServiceId);
        params.addBodyParameter("type_id", mServiceTypeId);
        params.addBodyParameter("tarot_uid", mTarotUid);
        RequestUtil.requestPostWithToken(params, new RequestCallback() {
            @Override
            public void onRequestSuccess(String result) {
                String errorMessage = ErrCodeParser.parseErrCode(result);
                if (errorMessage != null) {
                    JSONObject json = JSONObject.parseObject(errorMessage);
                    mCouponId = json.getString("coupon_id");
                    mCouponPrice = json.getString("coupon_price");
                    setUpCouponView();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The chooser reports a selection with CHOOSE_COUPON_SUCCESS. Both extras set to "-1" mean
        // the user chose no coupon.
        if (requestCode == REQUEST_CODE_COUPONS && resultCode == ChooseCouponsActivity.CHOOSE_COUPON_SUCCESS) {
            // Logs the coupon values held before this result overwrites them.
            L.e("优惠券：" + mCouponPrice + "   " + mCouponId);
            String couponPrice = data.getStringExtra("couponPrice");
            String cid = data.getStringExtra("cid");
            // Maps the chooser's "-1" pair back to the "0"/"0" pair, so later balance checks
            // subtract nothing and the payment sends coupon_id "0".
            if ("-1".equals(couponPrice) && "-1".equals(cid)) {
                mCouponPrice = "0";
                mCouponId = "0";
                //不使用优惠券
                mTvCouponDiscout.setText("未使用优惠券");
                mTvCouponDiscout.setTextColor(getResources().getColor(R.color.font_color_gray_b3));
                // Restores the undiscounted total that updatePrice may have replaced.
                tvtotalprice.setText(mFinalPrice);
            } else {
                // Any other pair is taken as is; couponPrice must parse as a float, or updatePrice
                // throws.
                mCouponPrice = couponPrice;
                mCouponId = cid;
                updatePrice();
            }
        }

    }

    /**
     * Subtracts the coupon from the order price as floats and shows the result with Float's string
     * form: "50" minus "10" shows "40.0". The stored mFinalPrice itself never changes.
     */
    private void updatePrice() {
        mTvCouponDiscout.setText("已抵扣¥" + mCouponPrice);
        mTvCouponDiscout.setTextColor(getResources().getColor(R.color.font_color_pink));
        float price = Float.parseFloat(mFinalPrice) - Float.parseFloat(mCouponPrice);
        tvtotalprice.setText(price + "");
    }

    private void setUpCouponView() {
        // The "0"/"0" pair from the server means no coupon applies; any other pair is applied to
        // the total at once.
        if (mCouponId.equals("0") && mCouponPrice.equals("0")) {
            //没有可用优惠券
            mTvCouponDiscout.setText("暂无可用优惠券");
        } else {
            updatePrice();
        }
        mRlUseCoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the undiscounted price as a float with the service and type ids, so the
                // chooser works from the price before any coupon.
                ChooseCouponsActivity.actionStartForResult(OrderPayActivity.this, REQUEST_CODE_COUPONS, ChooseCouponsActivity.ORDER_TYPE_CONSULT, mServiceId, mServiceTypeId, Float.parseFloat(mFinalPrice));
            }
        });
    }

    /**
     * Refreshes coupon_id on a first payment, then builds a bottom dialog whose rows each set
     * pay_code on the shared payParams and post it with their own callback.
     */
    private void showPayDialog() {
        if (!mIsRepay) {
            // Removing first keeps one coupon_id when the dialog is opened again after the user
            // picks a different coupon.
            payParams.removeParameter("coupon_id");
            payParams.addParameter("coupon_id", mCouponId);
        }

        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        // The custom layout is set on the window only after show(), because AlertDialog installs
        // its own content when it is first shown and would replace one set earlier.
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);

        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_choose_pay);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Full width and content height make the dialog fill the screen bottom, like a sheet.
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);

        tvpaybalance = (TextView) window.findViewById(R.id.tv_paybalance);
        tvpaybalance.setText(String.format("当前用户余额：%s", mBalance));

        window.findViewById(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        window.findViewById(R.id.rlayout_paybalance).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Balance payment starts only when the balance covers mFinalPrice less the coupon.
                // Otherwise no request is sent and only a toast appears.
                if (mBalance != null && Float.parseFloat(mFinalPrice) - Float.parseFloat(mCouponPrice) <= Float.parseFloat(mBalance)) {
                    // dialogLoading comes from BaseActivity; balanceCallback dismisses it when the
                    // response arrives.
                    dialogLoading.show();
                    // pay_code is removed before being added so that repeated taps, or switching
                    // methods, leave only one value.
                    payParams.removeParameter("pay_code");
                    payParams.addBodyParameter("pay_code", "balance");
                    RequestUtil.requestPost(payParams, balanceCallback);
                } else {
                    ToastMaker.showShortToast("余额不足");
                }
            }
        });
        window.findViewById(R.id.rlayout_wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the balance row, this sends at once, with no balance check and no loading
                // dialog.
                payParams.removeParameter("pay_code");
                payParams.addBodyParameter("pay_code", "wechat");
                RequestUtil.requestPost(payParams, wechatCallback);
            }
        });

        final LinearLayout llMoreType = (LinearLayout) window.findViewById(R.id.ll_more_type);
        final RelativeLayout rlAlipay = (RelativeLayout) window.findViewById(R.id.rlayout_payalipay);

        // The Alipay row stays hidden until the more-options row is tapped, and that row then
        // hides itself.
        llMoreType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llMoreType.setVisibility(View.GONE);
                rlAlipay.setVisibility(View.VISIBLE);
            }
        });

        rlAlipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("----1", "支付宝");
                payParams.removeParameter("pay_code");
                payParams.addBodyParameter("pay_code", "alipay");
                RequestUtil.requestPost(payParams, alipayCallback);
            }
        });
    }

    /**
     * On errcode "0", the datas object's state decides the outcome: "1" opens
     * ConsultPayFinishActivity, and anything else shows a failure toast. Any other errcode shows
     * the server's errmsg, except 42208, which is replaced by a fixed unfinished-order message.
     */
    BaseActivity.RequestCallback balanceCallback = new RequestCallback() {

        @Override
        public void onRequestSuccess(String result) {
            dialogLoading.dismiss();
            L.e("付款：：" + result);
            JSONObject jsonObject = JSONObject.parseObject(result);
            String errcode = jsonObject.getString("errcode");
            if ("0".equals(errcode)) {
                String datas = jsonObject.getString("datas");
                String state = JSONObject.parseObject(datas).getString("state");
                // This order number comes from the response, so it is filled for a first payment
                // too, where no order number was sent.
                mPayOrderSn = JSONObject.parseObject(datas).getString("order_sn");
                tip = JSONObject.parseObject(datas).getString("cancel_tip");

                if ("1".equals(state)) {
                    //付款成功
                    ConsultPayFinishActivity.actionStart(OrderPayActivity.this, mTarotUid, mTarotAvatar, mPayOrderSn, mServiceType, mTarotName);
                } else {
                    //失败
                    ToastMaker.showShortToast("支付失败");
                }
            } else {
                String msg = jsonObject.getString("errmsg");
                if ("42208".equals(errcode)) {
                    msg = "有未完成订单";
                }
                ToastMaker.showShortToast(msg);
            }
        }
    };

    /**
     * On errcode "0" with datas present, it takes mySign and, if that is non-empty, hands it to
     * the Alipay SDK. Error codes get the same toast handling as the balance callback.
     */
    BaseActivity.RequestCallback alipayCallback = new RequestCallback() {

        @Override
        public void onRequestSuccess(String result) {
            JSONObject jsonObject = JSONObject.parseObject(result);
            String errcode = jsonObject.getString("errcode");
            if ("0".equals(errcode)) {
                String datas = jsonObject.getString("datas");
                if (datas != null) {
                    dialogLoading.dismiss();
                    mySign = JSON.parseObject(datas).getString("mySign");
                    tip = JSONObject.parseObject(datas).getString("cancel_tip");
                    mPayOrderSn = JSONObject.parseObject(datas).getString("order_sn");
                    if (mySign != null && !mySign.equals("")) {
                        // PayTask.pay blocks until the Alipay flow ends, so it runs on a new
                        // thread and posts its raw result string to mHandler for the UI work.
                        Runnable payRunnable = new Runnable() {
                            @Override
                            public void run() {
                                PayTask alipay = new PayTask(OrderPayActivity.this);
                                String result = alipay.pay(mySign, true);

                                Message msg = new Message();
                                msg.what = MSG_ALIPAY;
                                msg.obj = result;
                                mHandler.sendMessage(msg);
                            }
                        };
                        Thread payThread = new Thread(payRunnable);
                        payThread.start();
                    }
                }
            } else {
                String msg = jsonObject.getString("errmsg");
                if ("42208".equals(errcode)) {
                    msg = "有未完成订单";
                }
                ToastMaker.showShortToast(msg);
            }
            // Dismissing here as well covers every branch, including the error branch and a
            // missing datas object.
            dialogLoading.dismiss();
        }
    };

    /**
     * A null result is ignored. On errcode "0", the datas fields are copied into a PayReq and sent
     * to WeChat, and this callback handles no payment outcome after sendReq.
     */
    BaseActivity.RequestCallback wechatCallback = new RequestCallback() {
        @Override
        public void onRequestSuccess(String result) {

            if (result != null) {
                JSONObject jsonObject = JSONObject.parseObject(result);
                String errcode = jsonObject.getString("errcode");
                if ("0".equals(errcode)) {
                    String datas = jsonObject.getString("datas");
                    JSONObject jsonObject2 = JSON.parseObject(datas);
                    mPayOrderSn = jsonObject2.getString("order_sn");
                    appid = jsonObject2.getString("appid");
                    partnerid = jsonObject2.getString("partnerid");
                    prepayid = jsonObject2.getString("prepayid");
                    noncestr = jsonObject2.getString("noncestr");
                    timestamp = jsonObject2.getString("timestamp");
                    packageValue = jsonObject2.getString("package");
                    sign = jsonObject2.getString("sign");
                    tip = JSONObject.parseObject(datas).getString("cancel_tip");

                    // The app id comes from the server response and is registered before the
                    // request is sent.
                    IWXAPI api = WXAPIFactory.createWXAPI(OrderPayActivity.this, appid, false);
                    api.registerApp(appid);
                    PayReq payReq = new PayReq();
                    payReq.appId = appid;
                    payReq.partnerId = partnerid;
                    payReq.prepayId = prepayid;
                    payReq.nonceStr = noncestr;
                    payReq.timeStamp = timestamp;
                    payReq.packageValue = packageValue;
                    payReq.sign = sign;

                    ToastMaker.showLongToast("正在调起支付");
                    api.sendReq(payReq);


                } else {
                    String msg = jsonObject.getString("errmsg");
                    if ("42208".equals(errcode)) {
                        msg = "有未完成订单";
                    }
                    ToastMaker.showShortToast(msg);
                }
            }

        }

    };

    /**
     * Message code that the Alipay worker thread uses for its result.
     */
    private static final int MSG_ALIPAY = 2;

    /**
     * The handler is created while the activity is constructed, so it binds to the main looper and
     * its handleMessage can touch views.
     */
    @SuppressLint("HandlerLeak")
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_ALIPAY:
                    // 支付宝付款回调
                    PayResult payResult = new PayResult((String) msg.obj);
                    payResult.getResult();
                    // A status of "9000" opens the finish screen with the order number taken from
                    // the Alipay response. "8000" reports that the result is still being
                    // confirmed, and any other status reports a failure.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ConsultPayFinishActivity.actionStart(OrderPayActivity.this, mTarotUid, mTarotAvatar, mPayOrderSn, mServiceType, mTarotName);
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        ToastMaker.showLongToast("支付结果确认中");
                    } else {
                        // 其他值视为支付失败
                        ToastMaker.showLongToast("支付失败");
                    }
                    break;
                default:
                    break;
            }
        }
    };
}
