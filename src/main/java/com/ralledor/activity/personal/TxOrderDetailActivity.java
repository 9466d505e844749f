/*
 * Shows one tarot consultation order to the consultant who received it: the page loads the order
 * named by the "order_sn" extra, renders its state, client, price and timestamps, and drives the
 * call, reject and end actions. initParams builds all four request parameter sets from that order
 * number, so it must run before loadDatas posts the info request. The info callback stores the
 * parsed OrderDetailEntity and calls setOrderData, which also copies order_state, call_state and
 * cancel_state into fields. viewsOnClick later reads callstate to decide what the two bottom
 * buttons do: post the call request, or open a confirmation dialog that posts the reject or finish
 * request.
 */
package com.ralledor.activity.personal;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ralledor.R;
import com.ralledor.activity.ChatActivity1;
import com.ralledor.activity.consult.EvaluateActivity1;
import com.ralledor.activity.consult.MyEvaluateActivity;
import com.ralledor.activity.other.BaseActivity;
import com.ralledor.activity.other.PayOrderActivity;
import com.ralledor.activity.other.PersonalHomepageActivity;
import com.ralledor.activity.other.TarotHomeActivity;
import com.ralledor.common.Contants;
import com.ralledor.common.ErrCodeParser;
import com.ralledor.entity.OrderDetailEntity;
import com.ralledor.entity.PayConsultEntity;
import com.ralledor.request.RequestUtil;
import com.ralledor.utils.SharedPrefrencesUtil;
import com.ralledor.utils.ToolUtil;
import com.ralledor.view.ToastMaker;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 塔罗 订单详情界面
 */
@ContentView(R.layout.activity_txorder_detail)
public class TxOrderDetailActivity extends BaseActivity {

    /*顶部 start*/

    @ViewInject(R.id.img_top_back)
    private ImageView imgBack;

    @ViewInject(R.id.tv_top_title)
    private TextView tvTitle;

    /*顶部 end*/

    /*列表设置 start*/

    @ViewInject(R.id.tv_orderstate)
    private TextView tvorderstate;

    @ViewInject(R.id.tv_transactiondetail)
    private TextView tvtransactiondetail;

    @ViewInject(R.id.tv_ordertitle)
    private TextView tvordertitle;

    @ViewInject(R.id.iv_name)
    private SimpleDraweeView ivname;

    @ViewInject(R.id.tv_name)
    private TextView name;

    @ViewInject(R.id.tv_orderdetail_consultname)
    private TextView tvconsultname;

    @ViewInject(R.id.tv_orderdetail_consultprice)
    private TextView tvconsultprice;

    @ViewInject(R.id.tv_orderdetail_consultime)
    private TextView tvconsulttime;

    @ViewInject(R.id.tv_orderdetail_consultype)
    private TextView tvconsulttype;

    @ViewInject(R.id.tv_orderdetail_consultallprice)
    private TextView tvconsultallprice;

    @ViewInject(R.id.tv_orderdetail_ordercid)
    private TextView tvordercid;

    @ViewInject(R.id.tv_orderdetail_ordertime)
    private TextView tvordertime;

    @ViewInject(R.id.tv_orderdetail_paytime)
    private TextView tvpaytime;

    @ViewInject(R.id.tv_orderdetail_finishtime)
    private TextView tvfinishtime;

    @ViewInject(R.id.tv_orderdetail_acceptetime)
    private TextView tvacceptetime;

    @ViewInject(R.id.ll_finishchat)
    private LinearLayout llfinishchat;

    @ViewInject(R.id.tv_lfinishcat)
    private TextView tvlfinishchat;

    @ViewInject(R.id.tv_rfinishchat)
    private TextView tvrlfinishchat;

    @ViewInject(R.id.rl_chat)
    private RelativeLayout rlchat;

    /**
     * Order number read from the launching intent; every request carries it and it is shown as the
     * order number. It is null when the extra is absent.
     */
    private String order_sn;

    /**
     * Stays null until the first info response parses into an entity; only orderInfoCallback
     * assigns it.
     */
    private OrderDetailEntity orderDetailInfo;

    /**
     * Net amount shown as the total, recomputed on every setOrderData call from the server's price
     * minus any discount.
     */
    private float price;

    // 获取订单信息
    private RequestParams orderInfoParams;

    /**
     * Handles the order-info reply. A null from ErrCodeParser is treated as a failed request: the
     * loading dialog closes and no view is changed.
     */
    org.xutils.common.Callback.CommonCallback<String> orderInfoCallback = new RequestCallback() {

        @Override
        public void onRequestSuccess(String result) {
            String datas = ErrCodeParser.parseErrCode(result);

            if (datas != null) {
                // fastjson maps the JSON fields onto OrderDetailEntity by property name; the views
                // are filled only when this yields an object.
                orderDetailInfo = JSON.parseObject(datas, OrderDetailEntity.class);

                if (orderDetailInfo != null) {
                    setOrderData();
                }

                // The loading dialog opened in loadDatas is closed on both branches, so any
                // successful reply ends the spinner whether or not it held usable data.
                dialogLoading.dismiss();
            } else {
                dialogLoading.dismiss();
            }
        }
    };

    // 拒绝订单
    private RequestParams rejectOrderParams;
    // 呼叫用户
    private RequestParams calluserParams;
    // 结束订单
    private RequestParams finishOrderParams;

    /**
     * Builds every request from the order number once; the token and uid are read from
     * SharedPrefrencesUtil at this moment and go only into the info request.
     */
    @Override
    protected void initParams() {
        // 设置顶部
        imgBack.setVisibility(View.VISIBLE);
        tvTitle.setText("订单详情");

        //得到订单号
        order_sn = getIntent().getStringExtra("order_sn");

        // 获取订单信息
        orderInfoParams = new RequestParams("https://api.example/index.php/Api/Personal/newOrderInfo");
        try {
            orderInfoParams.addParameter("order_sn", order_sn);
            orderInfoParams.addParameter("token", SharedPrefrencesUtil.instance().getToken());
            orderInfoParams.addParameter("uid", SharedPrefrencesUtil.instance().getUid());

            // 拒绝订单
            rejectOrderParams = new RequestParams(Contants.REJECT_ORDER);
            // The reject, call and finish parameter sets carry only the order number and are
            // reused on every click, so pressing a button twice sends the same request twice.
            rejectOrderParams.addParameter("order_sn", order_sn);

            // 呼叫用户
            calluserParams = new RequestParams(Contants.CALL_USER);
            calluserParams.addParameter("order_sn", order_sn);

            // 结束订单
            finishOrderParams = new RequestParams(Contants.FINISH_ORDER);
            finishOrderParams.addParameter("order_sn", order_sn);
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Copies of the server's order, call and cancel states taken in setOrderData; until the first
     * reply they are null, so an early button press takes the else branches in viewsOnClick.
     */
    private String orderState;
    private String callstate;
    private String cancelstate;

    /**
     * Shows the spinner before posting; orderInfoParams must already exist, so initParams has to
     * run first.
     */
    @Override
    protected void loadDatas() {
        dialogLoading.show();
        RequestUtil.requestPost(orderInfoParams, orderInfoCallback);
    }

    /**
     * Maps order_state to the status text, banner title and bottom bar, then fills the client,
     * price and time rows. States 1, 3, 4, 5 and 6 are handled; any other value, such as "2",
     * leaves the status and title as they were.
     */
    private void setOrderData() {
        orderState = orderDetailInfo.getOrder_state();
        callstate = orderDetailInfo.getCall_state();
        cancelstate = orderDetailInfo.getCancel_state();

        // State "1" is cancelled. cancel_state "1" means the client asked for a refund and "2"
        // means the consultant declined; any other value, including null, gets the timeout text.
        if ("1".equals(orderState)) {
            tvorderstate.setText("订单已取消");
            llfinishchat.setVisibility(View.GONE);
            if ("1".equals(cancelstate)) {

                tvordertitle.setText("用户申请退款，订单已取消");
            } else if ("2".equals(cancelstate)) {

                tvordertitle.setText("您拒绝了用户的咨询邀请");
            } else {

                tvordertitle.setText("由于超时未进行服务，系统取消了订单");
            }
        } else if ("3".equals(orderState)) {
            // State "3" is paid and awaiting the call. The bottom bar appears, and call_state
            // decides which labels and backgrounds the two buttons get.
            tvordertitle.setText("用户已付款，等待咨询中");
            llfinishchat.setVisibility(View.VISIBLE);

            // call_state "1" (not connected) gives reject on the left and call client on the
            // right, with the pink selector on the right. Any other value means a call is in
            // progress: the backgrounds swap, and the buttons become call again and end
            // consultation.
            if ("1".equals(callstate)) {
                tvlfinishchat.setBackgroundResource(R.drawable.bg_rec200_strokeblack);
                tvrlfinishchat.setBackgroundResource(R.drawable.selector_rec200_pink2gray);
                tvorderstate.setText("未接通");
                tvlfinishchat.setText("拒绝咨询");
                tvrlfinishchat.setText("呼叫用户");
            } else {
                tvlfinishchat.setBackgroundResource(R.drawable.selector_rec200_pink2gray);
                tvrlfinishchat.setBackgroundResource(R.drawable.bg_rec200_strokeblack);
                tvorderstate.setText("通话中");
                tvlfinishchat.setText("再次呼叫");
                tvrlfinishchat.setText("结束咨询");
            }

        } else if ("4".equals(orderState)) {
            // 咨询已完成

            llfinishchat.setVisibility(View.GONE);
            // States 4, 5 and 6 all read as completed and differ only in the banner. Only state 4
            // hides the bottom bar; 5 and 6 leave its visibility as it was.
            tvordertitle.setText("咨询用户评价后您可以对TA的评价进行回复");
            tvorderstate.setText("咨询已完成");
        } else if ("5".equals(orderState)) {

            tvordertitle.setText("咨询用户已评价，您可以回复TA的评价");
            tvorderstate.setText("咨询已完成");
        } else if ("6".equals(orderState)) {
            tvordertitle.setText("评价已完成，棒棒哒");
            tvorderstate.setText("咨询已完成");
            // State "6" makes the consultation-end row visible even when consult_time is empty, in
            // which case it keeps its layout text.
            tvfinishtime.setVisibility(View.VISIBLE);
        }

        ivname.setImageURI(Uri.parse(orderDetailInfo.getUser_avatar()));
        name.setText(orderDetailInfo.getUser_nickname());

        tvconsultname.setText(orderDetailInfo.getName());
        tvconsultprice.setText("咨询单价: ¥" + orderDetailInfo.getPrice() + "/"
                + orderDetailInfo.getUnit());
        // Type and time are fixed texts: every order on this page is shown as an instant voice
        // call.
        tvconsulttype.setText("咨询类型: 语音通话");
        tvconsulttime.setText("咨询时间: 即时");

        // The discount is subtracted only when present. For example, price "30" with discount "5"
        // gives 25.0, and price "30" with a null discount gives 30.0. Both strings go through
        // Float.valueOf, so a non-numeric value throws NumberFormatException.
        if (orderDetailInfo.getDiscount() != null) {
            price = Float.valueOf(orderDetailInfo.getPrice())
                    - Float.valueOf(orderDetailInfo.getDiscount());
        } else {
            price = Float.valueOf(orderDetailInfo.getPrice());
        }
        // Float concatenation always prints a decimal part, so 25 shows as "¥25.0".
        tvconsultallprice.setText("咨询总价: ¥" + price);


        // Shows the number from the intent extra, not the one in the response.
        tvordercid.setText("订单编号: " + order_sn);

        // Each time row is filled only when its value is non-null and non-empty. The create and
        // confirm rows keep their layout visibility, while the payment and consult-end rows become
        // visible only when a value exists.
        if (orderDetailInfo.getCreate_time() != null && !orderDetailInfo.getCreate_time().equals("")) {
            tvordertime.setText("下单时间: " + ToolUtil.timestamp2StrTime2(orderDetailInfo
                    .getCreate_time()));
        }
        if (orderDetailInfo.getConfirm_time() != null && !orderDetailInfo.getConfirm_time()
                .equals("")) {
            tvacceptetime.setText("接单时间: " + ToolUtil.timestamp2StrTime2(orderDetailInfo
                    .getConfirm_time()));
        }
        if (orderDetailInfo.getPayment_time() != null && !orderDetailInfo.getPayment_time()
                .equals("")) {
            tvpaytime.setVisibility(View.VISIBLE);
            tvpaytime.setText("支付时间: " + ToolUtil.timestamp2StrTime2(orderDetailInfo
                    .getPayment_time()));
        }

        if (orderDetailInfo.getConsult_time() != null && !orderDetailInfo.getConsult_time()
                .equals("")) {
            tvfinishtime.setVisibility(View.VISIBLE);
            tvfinishtime.setText("咨询结束: " + ToolUtil.timestamp2StrTime2(orderDetailInfo
                    .getConsult_time()));
        }

    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start this screen. CLEAR_TOP with
     * SINGLE_TOP makes an instance already in the task come to the top, clearing the activities
     * above it, and receive the intent through onNewIntent instead of being created again.
     */
    public static void actionStart(Context context, String order_sn) {
        Intent intent = new Intent(context, TxOrderDetailActivity.class);
        intent.putExtra("order_sn", order_sn);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        context.startActivity(intent);
    }

    /**
     * xUtils binds clicks on the listed view ids to this method, and the switch dispatches on the
     * clicked id.
     */
    @Event({R.id.img_top_back, R.id.tv_lfinishcat, R.id.tv_rfinishchat})
    private void viewsOnClick(View v) {
        switch (v.getId()) {
            case R.id.img_top_back:
                finish();

                break;
            case R.id.rlayout_order_detail_personal_data:
                // 跳转到用户资料界面

                if (SharedPrefrencesUtil.instance().getType().equals("2")) {
                    PersonalHomepageActivity.actionStart(this, "1", orderDetailInfo.getTarget_uid
                            ());

                } else {
                    TarotHomeActivity.actionStart(this, orderDetailInfo.getTarget_uid());

                }
                break;

            case R.id.tv_finishchat:
                // 付款-用户
                if ("2".equals(orderDetailInfo.getOrder_state())) {
                    PayConsultEntity pay = new PayConsultEntity();
                    pay.setTid(orderDetailInfo.getTarget_uid());
                    pay.setAvatar(orderDetailInfo.getUser_avatar());
                    pay.setNickname(orderDetailInfo.getUser_nickname());
                    pay.setName(orderDetailInfo.getName());
                    pay.setOrder_sn(orderDetailInfo.getOrder_sn());
                    pay.setPay_sn(orderDetailInfo.getPay_sn());
                    pay.setOrder_create_time(orderDetailInfo.getCreate_time());
                    pay.setAmount(orderDetailInfo.getAmount());
                    PayOrderActivity.ActivityStart(context, pay);
                }
                // 进行中-聊天
                else if ("3".equals(orderDetailInfo.getOrder_state())) {
                    ChatActivity1.startChatActivity(TxOrderDetailActivity.this, false, true, null,
                            orderDetailInfo.getUser_nickname(), orderDetailInfo.getTarget_uid(),
                            orderDetailInfo.getUser_avatar(), "0", null);
                }
                // 咨询结束-立即评价
                else if ("4".equals(orderDetailInfo.getOrder_state())) {
                    // 评价 -塔罗师

                    if ("1".equals(SharedPrefrencesUtil.instance().getType())) {

                        EvaluateActivity1.actionStart(TxOrderDetailActivity.this, orderDetailInfo
                                        .getUser_avatar(), orderDetailInfo.getUser_nickname(),
                                orderDetailInfo.getMask(), orderDetailInfo.getSale(),
                                orderDetailInfo.getOrder_sn());
                    }
                } else if ("5".equals(orderDetailInfo.getOrder_state())) {
                    MyEvaluateActivity.actionStart(context, orderDetailInfo.getOrder_sn());
                } else if ("6".equals(orderDetailInfo.getOrder_state())) {
                    MyEvaluateActivity.actionStart(context, orderDetailInfo.getOrder_sn());
                }
                break;


            // Left button. When callstate is "1", it asks for confirmation and then rejects the
            // order; otherwise it calls the client again with no dialog.
            case R.id.tv_lfinishcat:
                if ("1".equals(callstate)) {
//     拒绝通话
                    final AlertDialog adialog = new AlertDialog.Builder(context).create();
                    if (!(adialog instanceof AlertDialog)) {
                        adialog.show();
                    } else {
                        VdsAgent.showDialog(adialog);
                    }
                    adialog.getWindow().setContentView(R.layout.pretime_dialog);
                    adialog.setCanceledOnTouchOutside(false);

                    // In pretime_dialog, the view with id tv_cancel becomes the confirm button and
                    // tv_goset the cancel button, and their texts are overwritten to match.
                    TextView title = (TextView) adialog.getWindow().findViewById(R.id.tv_title);
                    TextView ok = (TextView) adialog.getWindow().findViewById(R.id.tv_cancel);
                    TextView cancel = (TextView) adialog.getWindow().findViewById(R.id.tv_goset);

                    title.setText("是否确认拒绝电话咨询");
                    ok.setText("确认");
                    cancel.setText("取消");

                    ok.setOnClickListener(new View.OnClickListener() {

                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            // A reply with state "1" counts as success. The bottom bar is then
                            // hidden locally, without fetching the order again, so the status and
                            // title texts stay as they were.
                            RequestUtil.requestPost(rejectOrderParams, new RequestCallback() {
                                @Override
                                public void onRequestSuccess(String result) {
                                    String datas = ErrCodeParser.parseErrCode(result);

                                    if (datas != null) {
                                        String state = JSONObject.parseObject(datas).getString
                                                ("state");
                                        if ("1".equals(state)) {
                                            ToastMaker.showShortToast("已拒绝咨询");
                                            // The dialog closes only when the reply has usable
                                            // data; if ErrCodeParser returns null, it stays open
                                            // and can be confirmed again.
                                            adialog.dismiss();

                                            llfinishchat.setVisibility(View.GONE);

                                        } else {
                                            ToastMaker.showShortToast("拒绝咨询失败");
                                            adialog.dismiss();
                                        }
                                    }
                                }
                            });

                        }
                    });
                    cancel.setOnClickListener(new View.OnClickListener() {

                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            adialog.dismiss();
                        }
                    });

                } else {
                    // 再次呼叫
                    RequestUtil.requestPost(calluserParams, new RequestCallback() {
                        // Call-again reply: state "1" shows the wait-for-callback toast, any other
                        // state shows the failure toast, and a null parse shows nothing.
                        @Override
                        public void onRequestSuccess(String result) {
                            String datas = ErrCodeParser.parseErrCode(result);

                            if (datas != null) {
                                String state = JSONObject.parseObject(datas).getString("state");
                                if ("1".equals(state)) {
                                    ToastMaker.showShortToast("呼叫成功，请等待回电");
                                } else {
                                    ToastMaker.showShortToast("呼叫失败");
                                }
                            }
                        }
                    });
                }

                break;

            // Right button. When callstate is "1", it calls the client; otherwise it confirms and
            // then ends the consultation.
            case R.id.tv_rfinishchat:
                // 进行中-呼叫用户或结束咨询
                if ("1".equals(callstate)) {

                    // 呼叫用户
                    RequestUtil.requestPost(calluserParams, new RequestCallback() {
                        // Only three states produce feedback: "1" success, "40037" meaning the
                        // phone number must be bound first, and "2". Any other state, or a null
                        // parse, is silent.
                        @Override
                        public void onRequestSuccess(String result) {
                            String datas = ErrCodeParser.parseErrCode(result);

                            if (datas != null) {
                                String state = JSONObject.parseObject(datas).getString("state");
                                if ("1".equals(state)) {
                                    ToastMaker.showShortToast("呼叫成功");
                                } else if ("40037".equals(state)) {
                                    ToastMaker.showShortToast("呼叫失败，请先绑定手机号码");
                                } else if ("2".equals(state)) {
                                    ToastMaker.showShortToast("再次呼叫");

                                }
                            }
                        }
                    });

                } else {

                    // 结束服务
                    final AlertDialog adialog = new AlertDialog.Builder(context).create();
                    if (!(adialog instanceof AlertDialog)) {
                        adialog.show();
                    } else {
                        VdsAgent.showDialog(adialog);
                    }
                    // Same dialog layout as the reject flow: tv_cancel confirms and tv_goset
                    // cancels.
                    adialog.getWindow().setContentView(R.layout.pretime_dialog);
                    adialog.setCanceledOnTouchOutside(false);

                    TextView title = (TextView) adialog.getWindow().findViewById(R.id.tv_title);
                    TextView ok = (TextView) adialog.getWindow().findViewById(R.id.tv_cancel);
                    TextView cancel = (TextView) adialog.getWindow().findViewById(R.id.tv_goset);

                    title.setText("是否确认结束咨询");
                    ok.setText("确认");
                    cancel.setText("取消");

                    ok.setOnClickListener(new View.OnClickListener() {

                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            //结束订单

                            RequestUtil.requestPost(finishOrderParams, new RequestCallback() {
                                // On success only a toast appears; the order is not fetched again,
                                // so the buttons keep their in-call labels until the page reloads.
                                @Override
                                public void onRequestSuccess(String result) {
                                    String datas = ErrCodeParser.parseErrCode(result);

                                    if (datas != null) {
                                        String state = JSONObject.parseObject(datas).getString
                                                ("state");
                                        if ("1".equals(state)) {
                                            ToastMaker.showShortToast("咨询已结束");

                                        } else {
                                            ToastMaker.showShortToast("结束失败");
                                        }
                                    }
                                }
                            });

                            // This dialog closes as soon as the request is posted, without waiting
                            // for the reply, unlike the reject dialog.
                            adialog.dismiss();

                        }
                    });
                    cancel.setOnClickListener(new View.OnClickListener() {

                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            adialog.dismiss();
                        }
                    });
                }

                break;

            default:
                break;
        }
    }

    private void initCountDown() {
        long currenttime = ToolUtil.getTimestamp();
        long time = (currenttime - (Long.parseLong(orderDetailInfo.getCreate_time())));
        long pasttime = 15 * 60;

        if (time >= pasttime) {
            tvordertitle.setText("支付剩余时间 0分0秒");

        } else {
            long timedifference = pasttime - time;

            String times = ToolUtil.timestamp2StrTime(String.valueOf(timedifference));

            String min = String.valueOf(times).substring(14, 16);

            String s = String.valueOf(times).substring(17, 19);

            long countdown = (Long.parseLong(min) * 60) + Long.parseLong(s);

            CountTimer cd = new CountTimer(countdown * 1000, 1000);
            cd.start();

        }

    }


    /**
     * Ticks a payment countdown into the title once per interval. Minutes and seconds are derived
     * from the remaining milliseconds.
     */
    private class CountTimer extends CountDownTimer {

        public CountTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division splits the remaining time. For example, 125000 ms gives 125 s,
            // which is 2 minutes and 125 % 60 = 5 seconds, so the title reads "2分5秒".
            tvordertitle.setText("支付剩余时间 " + millisUntilFinished / 1000 / 60 + "分" +
                    (millisUntilFinished / 1000) % 60 + "秒");
        }

        @Override
        public void onFinish() {
            // CountDownTimer does not promise a final onTick at zero, so the finish handler writes
            // the zero text itself.
            cancel();
            tvordertitle.setText("支付剩余时间 0分0秒");

        }

    }

    /*列表设置 end*/
}
