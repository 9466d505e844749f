/*
 * Shows an order confirmation screen for one consultation service and submits the order. The
 * caller passes a ServiceEntity through activityStart, and loadDatas fills the labels and works
 * out the first total from it. The quantity buttons, the time picker and the coupon chooser all
 * change the shared fields NUM, price, discountCoupon, allprice and scid. Each change recomputes
 * allprice and posts message 0 so the handler redraws the count and total. Submitting posts these
 * fields to CONFIRM_SERVICE, opens PayOrderActivity with the parsed reply and then closes this
 * screen.
 */
package com.ralledor.activity.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralledor.R;
import com.ralledor.activity.other.BaseActivity;
import com.ralledor.activity.other.ChooseCouponsActivity;
import com.ralledor.activity.other.PayOrderActivity;
import com.ralledor.activity.other.PreviewTarotActivity;
import com.ralledor.common.Contants;
import com.ralledor.common.ErrCodeParser;
import com.ralledor.entity.PayConsultEntity;
import com.ralledor.entity.ServiceEntity;
import com.ralledor.request.RequestUtil;
import com.ralledor.utils.L;
import com.ralledor.utils.SharedPrefrencesUtil;
import com.ralledor.view.ToastMaker;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@Deprecated
@ContentView(R.layout.activity_commit_order1)
public class CommitOrderActivity extends BaseActivity {
    /**
     * 图标
     */
    @ViewInject(R.id.img_top_back)
    private ImageView imgBack;
    /**
     * 标题
     */
    @ViewInject(R.id.tv_top_title)
    private TextView tvTitle;
    /**
     * 增加按钮
     */
    @ViewInject(R.id.tv_commitorder_add)
    private TextView orderadd;
    /**
     * 减少按钮
     */
    @ViewInject(R.id.tv_commitorder_subtract)
    private TextView ordersubtract;
    /**
     * 数量
     */
    @ViewInject(R.id.tv_commitorder_num)
    private TextView ordernum;
    /**
     * 标题
     */
    @ViewInject(R.id.tv_commitorder_title)
    private TextView ordertitle;
    /**
     * 服务名称
     */
    @ViewInject(R.id.tv_commitorder_name)
    private TextView ordername;
    /**
     * 塔罗师
     */
    @ViewInject(R.id.tv_commitorder_tarot)
    private TextView tarot;
    /**
     * 服务价格
     */
    @ViewInject(R.id.tv_commitorder_price)
    private TextView orderprice;
    /**
     * 预约时间
     */
    @ViewInject(R.id.tv_commitorder_time)
    private TextView tvordertime;
    /**
     * 总价/元
     */
    @ViewInject(R.id.tv_commitorder_allprice)
    private TextView orderallprice;
    /**
     * 优惠券
     */
    @ViewInject(R.id.tv_commitorder_ticket)
    private TextView orderticket;
    /**
     * 提交订单
     */
    @ViewInject(R.id.tv_commit_order)
    private TextView ordercommit;
    /**
     * 时间选择
     */
    @ViewInject(R.id.rl_commitorder_time)
    private RelativeLayout rltime;
    @ViewInject(R.id.iv_commitorder_time)
    private ImageView ivordertime;
    /**
     * 声明塔罗罗列表数据实体的对象
     */
    private ServiceEntity entity;
    /**
     * Copies name, tid, amount, nickname and order number from the incoming ServiceEntity in
     * loadDatas.
     */
    private PayConsultEntity payentity;//支付所需要的订单实体
    /**
     * The order quantity, sent as "cnum". It starts at 1 and the subtract button never takes it
     * below 1.
     */
    private int NUM = 1;
    /**
     * scid starts from the entity's default time when there is one and is replaced by the time
     * picker's result. It stays null if neither supplies it, and is still sent that way by
     * confirmService.
     */
    private String sid, scid, pretime, time, service_id;
    /**
     * Nothing in this class assigns it, so the time picker always receives false.
     */
    private boolean isNowChat;
    /**
     * Unit price times NUM, before any coupon.
     */
    private float price;
    /**
     * The shown total after the coupon, never below zero. For example, price 60 and coupon 10 give
     * "50.0", and price 5 with coupon 10 gives "0.0", because the 0 branch is promoted to float.
     */
    private String allprice;
    private int flag = 1;
    /**
     * The coupon amount taken off the total. It stays 0 when there is no coupon.
     */
    private float discountCoupon = 0;
    /**
     * The no-argument Handler binds to the Looper of the thread that builds the activity, which is
     * the main thread, so the label updates for message 0 run there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    ordernum.setText(NUM + "");
                    orderallprice.setText(allprice + "元");
                    break;
            }
        }
    };
    private RequestParams confirmserviceParam;

    /**
     * Packs the service entity and service_id that loadDatas reads. The int is stored under
     * "type", which loadDatas does not read.
     */
    public static void activityStart(Context context, int isnowChat, ServiceEntity serviceEntity, String service_id) {
        Intent intent = new Intent(context, CommitOrderActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("type", isnowChat);
        bundle.putSerializable("entity", serviceEntity);
        bundle.putString("service_id", service_id);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void initParams() {
        imgBack.setVisibility(View.VISIBLE);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText("提交订单");
        // Rebuilt on each submit. The body parameters are filled in only when the order is
        // submitted.
        confirmserviceParam = new RequestParams(Contants.CONFIRM_SERVICE);
    }

    @Override
    protected void loadDatas() {
        // The "entity" extra must be present, because it and its coupon are dereferenced without a
        // null check.
        entity = (ServiceEntity) getIntent().getSerializableExtra("entity");
        sid = entity.getSid();
        payentity = new PayConsultEntity();
        payentity.setName(entity.getName());
        payentity.setTid(entity.getTid());
        payentity.setAmount(entity.getAmount());
        payentity.setNickname(entity.getNickname());
        payentity.setOrder_sn(entity.getOrder_sn());
        this.service_id = getIntent().getStringExtra("service_id");
        // Without a default time, scid and pretime stay null until the user picks a time.
        if (entity.getDefault_time() != null) {
            this.scid = entity.getDefault_time().getScid();
            this.pretime = entity.getDefault_time().getPretime();
        }
        // ispre is true when getNowcounsult() is "1" and is checked first, so a service with both
        // flags set shows "即时". Only otherwise does a getPrecounsult() of "1" show pretime.
        boolean ispre = "1".equals(entity.getNowcounsult());
        boolean isnow = "1".equals(entity.getPrecounsult());
        if (ispre) {
            tvordertime.setText("即时");
        } else if (isnow) {
            tvordertime.setText(pretime);
        } else {
            // With neither flag set, the time row cannot be clicked, so no time can be picked
            // here.
            rltime.setClickable(false);
        }

        // An empty coupon price means no coupon. Any other value must parse as a float.
        if (!"".equals(entity.getCoupon().getPrice())) {
            discountCoupon = Float.valueOf(entity.getCoupon().getPrice());
        }
        ordertitle.setText(entity.getServer());
        ordername.setText(entity.getName());
        tarot.setText(entity.getNickname());
        orderprice.setText("¥" + entity.getPrice() + "/" + entity.getUnit());
        if (!"".equals(entity.getCoupon().getPrice())) {
            orderticket.setText("¥" + entity.getCoupon().getPrice());
        }
        // At this point NUM is still 1, so price equals the unit price.
        price = Float.valueOf(entity.getPrice()) * NUM;

        allprice = String.valueOf((price - discountCoupon) > 0 ? (price - discountCoupon) : 0);
        orderallprice.setText(allprice + "元");
    }

    @Event({R.id.img_top_back, R.id.tv_commitorder_add, R.id.tv_commitorder_subtract, R.id.rl_commitorder_time, R.id.tv_commit_order, R.id.rl_jingyan, R.id.tv_commitorder_tarot})
    private void viewOnclick(View view) {
        switch (view.getId()) {
            case R.id.img_top_back://关闭页面
                this.finish();
                break;
            case R.id.tv_commitorder_add: // 增加
                // The unit price is parsed again from the entity's string on each tap. For
                // example, a unit price of 30 and NUM 3 gives 90.
                NUM++;
                price = Float.valueOf(entity.getPrice()) * NUM;
                allprice = String.valueOf((price - discountCoupon) > 0 ? (price - discountCoupon) : 0);
                handler.sendEmptyMessage(0);
                break;
            case R.id.tv_commitorder_subtract:// 减少
                // At NUM 1 the count does not change, but the total is still recomputed and
                // redrawn.
                if (NUM > 1)
                    NUM--;
                price = Float.valueOf(entity.getPrice()) * NUM;
                allprice = String.valueOf((price - discountCoupon) > 0 ? (price - discountCoupon) : 0);
                handler.sendEmptyMessage(0);
                break;
            case R.id.rl_commitorder_time:// 时间选择
                // The picked time comes back through onActivityResult with request code 0 and
                // result code 1.
                Intent intent0 = new Intent(this, PreviewTarotActivity.class);
                intent0.putExtra("tid", entity.getTid());
                intent0.putExtra("tarotNick", entity.getNickname());
                intent0.putExtra("isNowChat", isNowChat);
                startActivityForResult(intent0, 0);
                break;
            case R.id.tv_commit_order://订单提交
                confirmService();
                break;
            case R.id.rl_jingyan:
                // After a non-positive choice, co_id is set to "0". That is not empty, so the
                // chooser can still be opened again.
                if (!"".equals(entity.getCoupon().getCo_id())) {
                    // Request code 1 is matched in onActivityResult together with
                    // CHOOSE_COUPON_SUCCESS.
                    ChooseCouponsActivity.actionStartForResult(this, 1,
                            ChooseCouponsActivity.ORDER_TYPE_ASK_QUESTION, null, null, -1.0F);
                } else {
                    ToastMaker.showShortToast("没有可选的优惠券");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sends a booking order that needs a chosen scid and opens the payment page with the parsed
     * reply.
     */
    private void sendPrePayOrder() {
        L.e("preorder------");
        if (scid != null) {
            RequestParams params = new RequestParams(
                    Contants.PRECONSULT_ORDER);
            params.addBodyParameter("uid", SharedPrefrencesUtil.instance()
                    .getUid());
            params.addBodyParameter("token", SharedPrefrencesUtil.instance()
                    .getToken());
            params.addBodyParameter("sid", entity.getSid());
            params.addBodyParameter("scid", scid);
            params.addBodyParameter("tid", entity.getTid());
            params.addBodyParameter("cnum", NUM + "");
            params.addBodyParameter("co_id", entity.getCoupon().getCo_id());
            RequestUtil.requestPost(params, new RequestCallback() {
                @Override
                public void onRequestSuccess(String result) {
                    L.e("result::::" + result);
                    String json = ErrCodeParser.parseErrCode(result);
                    if (json != null) {
                        PayConsultEntity entity = JSON.parseObject(json, PayConsultEntity.class);
                        PayOrderActivity.ActivityStart(context, entity);
                    }
                }
            });
        } else {
            ToastMaker.showShortToast("请选择预约时间");
        }
    }

    /**
     * Creates a consult for the service with the current quantity and coupon id.
     */
    private void sendInvite() {
        RequestParams params = new RequestParams(
                "https://api.consult.example/index.php/Api/Consult/newCreateConsult");
        params.addBodyParameter("tid", entity.getTid());
        params.addBodyParameter("uid", SharedPrefrencesUtil.instance()
                .getUid());
        params.addBodyParameter("token", SharedPrefrencesUtil.instance()
                .getToken());
        params.addBodyParameter("sid", entity.getSid());
        params.addBodyParameter("cnum", NUM + "");
        params.addBodyParameter("co_id", entity.getCoupon().getCo_id());
        RequestUtil.requestPost(params, new RequestCallback() {
            @Override
            public void onRequestSuccess(String result) {
                String json = ErrCodeParser.parseErrCode(result);
                if (json != null) {
                    // When the reply's state is "1", the entity's price is overwritten with the
                    // discounted total string.
                    if (JSONObject.parseObject(json).getString("state")
                            .equals("1")) {
                        entity.setPrice(allprice);
                        PayConsultEntity payEntity = new PayConsultEntity();
                        payEntity.setName(entity.getName());
                        payEntity.setTid(entity.getTid());
                        payEntity.setAmount(entity.getAmount());
                        payEntity.setNickname(entity.getNickname());
                        payEntity.setOrder_sn(entity.getOrder_sn());
                    }
                }
            }
        });
    }

    /**
     * 立即下单
     */
    private void confirmService() {
        // Blocks submission while the time label is empty.
        if ("".equals(tvordertime.getText())) {
            ToastMaker.showShortToast("请选择咨询时间");
        } else {
            // A new object gives each submit an empty set of body parameters.
            confirmserviceParam = new RequestParams(Contants.CONFIRM_SERVICE);
            confirmserviceParam.addBodyParameter("uid", SharedPrefrencesUtil.instance().getUid());
            confirmserviceParam.addBodyParameter("token", SharedPrefrencesUtil.instance().getToken());
            confirmserviceParam.addBodyParameter("sid", entity.getSid());
            confirmserviceParam.addBodyParameter("scid", scid);
            confirmserviceParam.addBodyParameter("tid", entity.getTid());
            confirmserviceParam.addBodyParameter("cnum", NUM + "");
            confirmserviceParam.addBodyParameter("co_id", entity.getCoupon().getCo_id());
            RequestUtil.requestPost(confirmserviceParam, new RequestCallback() {
                @Override
                public void onRequestSuccess(String result) {
                    L.e("立即下单:" + result);
                    String json = ErrCodeParser.parseErrCode(result);
                    if (json != null) {
                        // The reply carries no sid of its own here, so the sid from loadDatas is
                        // set before the payment page opens.
                        PayConsultEntity payentity = JSON.parseObject(json, PayConsultEntity.class);
                        payentity.setSid(sid);
                        PayOrderActivity.ActivityStart(context, payentity);
                        // Closing this screen after the payment page starts means back navigation
                        // skips the confirmation step.
                        finish();
                    }
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1 from the time picker brings both the label text and the scid that the
        // order sends.
        if (requestCode == 0 && resultCode == 1) {
            time = data.getStringExtra("time");
            scid = data.getStringExtra("scid");
            tvordertime.setText(time);
        } else if (requestCode == 1 && resultCode == ChooseCouponsActivity.CHOOSE_COUPON_SUCCESS) {
            // "couponPrice" must parse as a float. The chosen cid is what the order sends. A value
            // of 0 or below ("-1" is no coupon) takes nothing off, sends co_id "0", which the
            // server treats as no coupon, and resets the label to its prompt.
            discountCoupon = Float.valueOf(data.getStringExtra("couponPrice"));
            entity.getCoupon().setCo_id(data.getStringExtra("cid"));
            if(discountCoupon>0){
                orderticket.setText("¥" + discountCoupon);
            }else{
                discountCoupon = 0;
                entity.getCoupon().setCo_id("0");
                orderticket.setText("请选择优惠券");
            }
            // Reuses the current price, so the quantity chosen earlier is kept. For example, price
            // 60 and a coupon of 15 give "45.0".
            allprice = String.valueOf((price - discountCoupon) > 0 ? (price - discountCoupon) : 0);
            handler.sendEmptyMessage(0);
            L.e("dis:" + discountCoupon);

        }
    }
}
