/*
 * Shows the payment-success screen from intent extras that actionStart puts in, and starts a
 * one-second countdown whose length and text depend on pretime. A pretime of exactly "0" means an
 * immediate consultation: the refund row is shown and the countdown runs for 15 minutes. Any other
 * value is taken as a booked start timestamp, and the countdown runs until that moment. Two
 * buttons open the order detail or a chat with the consultant. The timer is cancelled in onDestroy
 * so it stops updating views once the screen is gone.
 */
package com.ralledor.activity.other;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralledor.R;
import com.ralledor.activity.ChatActivity1;
import com.ralledor.activity.personal.OrderDetailActivity;
import com.ralledor.entity.ServiceEntity;
import com.ralledor.utils.ToolUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * @description: 用户支付完成界面
 *
 */
@ContentView(R.layout.activity_pay_finish)
public class PayFinishActivity extends BaseActivity {

    @ViewInject(R.id.img_top_back)
    private ImageView ivback;
    @ViewInject(R.id.tv_top_title)
    private TextView tvTitle;
    @ViewInject(R.id.tv_payfinish_tarot)
    private TextView tvTarot;
    @ViewInject(R.id.tv_payfinish_name)
    private TextView tvname;
    @ViewInject(R.id.tv_payfinish_cid)
    private TextView tvSn;
    @ViewInject(R.id.tv_payfinish_time)
    private TextView tvCTime;
    @ViewInject(R.id.ll_tuikuan)
    private LinearLayout lltuikuan;
    @ViewInject(R.id.tv_consult)
    private TextView tvconsult;
    @ViewInject(R.id.tv_ordersent_daojishi)
    private TextView tvdaojishi;

    /**
     * Filled only from the launching intent in loadDatas. pretime drives both the label branch and
     * the countdown length.
     */
    private String name, order_sn, ctime,pretime,avatar,tarot,sid,tid;
    /**
     * Countdown length in seconds. It is multiplied by 1000 when the timer is built.
     */
    private long interval;
    private CountTimer countTimer;

    @Override
    protected void initParams() {
        tvTitle.setText("支付成功");
        ivback.setVisibility(View.GONE);
    }

    @Override
    protected void loadDatas() {
        Intent intent = getIntent();
        tid = intent.getStringExtra("tid");
        sid = intent.getStringExtra("sid");
        avatar = intent.getStringExtra("avatar");
        order_sn = intent.getStringExtra("order_sn");
        name = intent.getStringExtra("name");
        tarot = intent.getStringExtra("tarot");
        ctime = intent.getStringExtra("ctime");
        pretime = intent.getStringExtra("pretime");
        tvSn.setText("订单编号："+order_sn);
        tvname.setText("咨询项目："+name);
        tvTarot.setText("咨询对象："+tarot);
        // Must run after pretime is read above, since initCountDown and the timer's onTick both
        // branch on it.
        initCountDown();
        // Any value other than the exact string "0" is treated as a booked time and formatted
        // through ToolUtil. Only the immediate case shows the refund row.
        if(!"0".equals(pretime)){
            tvconsult.setText(getString(R.string.tv_consult));
            lltuikuan.setVisibility(View.GONE);
            tvCTime.setText("咨询时间："+ToolUtil.timestamp2StrTime2(pretime));
        }else{
            tvconsult.setText(getString(R.string.payfinish_txt01));
            lltuikuan.setVisibility(View.VISIBLE);
            tvCTime.setText("咨询时间："+"即时");
        }
    }

    /**
     * The extra keys written here must match the ones loadDatas reads; a key with no matching
     * extra reads back as null.
     */
    public static void actionStart(Context context, String sid, String tid, String avatar,
                                   String order_sn, String name, String tarot, String ctime, String pretime) {
        Intent intent = new Intent(context, PayFinishActivity.class);
        intent.putExtra("tid", tid);
        intent.putExtra("avatar", avatar);
        intent.putExtra("order_sn", order_sn);
        intent.putExtra("name", name);
        intent.putExtra("tarot", tarot);
        intent.putExtra("ctime", ctime);
        intent.putExtra("pretime", pretime);
        intent.putExtra("sid", sid);
        context.startActivity(intent);
    }

    @Event({R.id.tv_payfinish_checkorder, R.id.tv_payfinish_consult})
    private void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.tv_payfinish_checkorder:
                OrderDetailActivity.actionStart(context, "1", order_sn);
                break;
            case R.id.tv_payfinish_consult:
                // The only field set on this entity is sid; the consultant's tid and avatar go to
                // the chat as separate arguments.
                ServiceEntity entity = new ServiceEntity();
                entity.setSid(sid);
                ChatActivity1.startChatActivity(context, true,false,null,tarot,
                        tid,avatar, "0", entity);
                break;
        }
    }

    private void initCountDown() {
        if(!"0".equals(pretime)){
            // pretime and the current timestamp are subtracted directly and then multiplied by
            // 1000 for milliseconds, so both are handled as seconds. For example, a booking 1800 s
            // ahead gives interval 1800 and a 1,800,000 ms timer.
            long currentTime = ToolUtil.getTimestamp();
            interval = Long.parseLong(pretime) - currentTime;
        }else{
            // Immediate orders count down 15 * 60 = 900 seconds, which becomes 900,000 ms below.
            interval = 15*60;
        }
        countTimer = new CountTimer(interval * 1000, 1000);
        countTimer.start();
    }

    @Override
    protected void onDestroy() {
        if (countTimer != null) {
            countTimer.cancel();
        }
        super.onDestroy();
    }

    //倒计时，继承CountDownTimer
    private class CountTimer extends CountDownTimer {

        /**
         * 第一个参数为完成时的总时间，第二个参数为回调的时间间隔
         * 如new CountDownTimer(30000,1000);
         * 表示30秒倒计时，每隔1000ms（1秒）执行一次onTick()
         */
        public CountTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Whole seconds left, split into hours, minutes and seconds. For example, 3725 s gives
            // hh = 1, mm = 62 - 60 = 2 and ss = 3725 - 120 - 3600 = 5.
            long time = millisUntilFinished / 1000;
            //计算目前时，分，秒数
            Integer hh = (int) (time / 3600);
            Integer mm = (int) (time / 60 - hh * 60);
            Integer ss = (int) (time - mm * 60 - hh * 3600); //秒

            if(!"0".equals(pretime)){
                tvdaojishi.setText("距离预约咨询开始还剩:" + hh
                        + "时" + mm+ "分" + ss + "秒");
            }else{
                // Immediate mode shows minutes and seconds only; with at most 900 seconds, hh is
                // always 0 here.
                tvdaojishi.setText("距离咨询师接单还有:" + mm + "分" + ss + "秒");
            }
        }

        //完成时调用的方法
        @Override
        public void onFinish() {
            this.cancel();
            tvdaojishi.setText("可以开始预约咨询啦！");
        }
    }

}
