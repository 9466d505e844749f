/*
 * Shows a payment-success screen for a consultation order. loadDatas reads the order fields from
 * the intent that actionStart fills, writes them into labels and starts a 24-hour CountTimer. Each
 * tick of that timer rewrites the countdown label, worded with or without hours depending on
 * whether pretime is "0". The two buttons open either the order detail or a chat with the
 * consultant, then close this screen. onDestroy cancels the timer so ticks stop updating views
 * once the activity is gone.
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
import com.ralledor.activity.ChatActivity;
import com.ralledor.activity.personal.OrderDetailActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_pay_finish_bak)
public class PayFinishActivity_bak extends BaseActivity {

    @ViewInject(R.id.img_top_back)
    private ImageView ivback;
    @ViewInject(R.id.tv_top_title)
    private TextView tvTitle;
    @ViewInject(R.id.tv_ordersent_daojishi)
    private TextView tvdaojishi;
    @ViewInject(R.id.tv_payfinish_cid)
    private TextView tvSn;
    @ViewInject(R.id.tv_payfinish_name)
    private TextView tvname;
    @ViewInject(R.id.tv_payfinish_tarot)
    private TextView tvTarot;
    @ViewInject(R.id.tv_payfinish_time)
    private TextView tvCTime;
    @ViewInject(R.id.tv_consult)
    private TextView tvconsult;
    @ViewInject(R.id.ll_tuikuan)
    private LinearLayout lltuikuan;
    @ViewInject(R.id.textView4)
    private TextView tvtip;

    private String tid;
    private String sid;
    private String avatar;
    private String order_sn;
    private String name;
    private String tarot;
    private String ctime;
    private String pretime;
    private String tip;

    /**
     * Total countdown length in milliseconds, set in initCountDown.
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
        // The consultant's id is passed under the "tarotUid" key and later opens the chat in
        // onViewClick.
        tid = intent.getStringExtra("tarotUid");
        sid = intent.getStringExtra("sid");
        avatar = intent.getStringExtra("avatar");
        order_sn = intent.getStringExtra("order_sn");
        name = intent.getStringExtra("name");
        tarot = intent.getStringExtra("tarot");
        ctime = intent.getStringExtra("ctime");
        pretime = intent.getStringExtra("pretime");
        tip = intent.getStringExtra("tip");

        // The tip is appended to the label's existing layout text; a null tip leaves that text
        // unchanged.
        if(tip != null) {
            tvtip.setText(tvtip.getText().toString()+tip);
        }

        tvSn.setText("订单编号：" + order_sn);
        tvname.setText("咨询项目：" + name);
        tvTarot.setText("咨询对象：" + tarot);
        initCountDown();
        tvconsult.setText(getString(R.string.payfinish_txt01));
        lltuikuan.setVisibility(View.VISIBLE);

        // The time label is always set to the same fixed text, whatever ctime holds.
        tvCTime.setText("咨询时间：即时");
    }

    /**
     * The ctype argument is stored under the "ctime" key, which loadDatas reads into ctime.
     */
    public static void actionStart(Context context, String tarotUid, String avatar, String order_sn,
                                   String name, String tarot, String ctype, String pretime,
                                   String tip) {
        Intent intent = new Intent(context, PayFinishActivity_bak.class);
        intent.putExtra("tarotUid", tarotUid);
        intent.putExtra("avatar", avatar);
        intent.putExtra("order_sn", order_sn);
        intent.putExtra("name", name);
        intent.putExtra("tarot", tarot);
        intent.putExtra("ctime", ctype);
        intent.putExtra("pretime", pretime);
        intent.putExtra("tip", tip);
        context.startActivity(intent);
    }

    @Event(value = {R.id.tv_payfinish_checkorder, R.id.tv_payfinish_consult})
    private void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.tv_payfinish_checkorder:
                OrderDetailActivity.actionStart(context, order_sn);
                finish();

                break;
            // Both buttons finish this screen after starting the next one, so going back does not
            // return to the success page.
            case R.id.tv_payfinish_consult:  // 与咨询师进入聊天
                ChatActivity.actionStart(context, tid);
                finish();
                break;
        }
    }

    /**
     * 初始化倒计时器
     */
    private void initCountDown() {
        // 24 × 60 × 60 × 1000 = 86,400,000 ms, which is one day.
        interval = 24 * 60 * 60 * 1000;
        // The timer ticks every 1,000 ms. It is kept so that it can be cancelled at destroy.
        countTimer = new CountTimer(interval, 1000);
        countTimer.start();
    }

    @Override
    protected void onDestroy() {
        if (countTimer != null) {
            countTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Declared as an inner class so its callbacks can reach tvdaojishi and pretime on the
     * enclosing activity.
     */
    private class CountTimer extends CountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public CountTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            Integer hours;
            Integer minute;
            Integer secont;

            // The remaining time is split into whole hours, minutes and seconds. Example:
            // 3,723,000 ms is 3723 s, which gives hours 1, minute 62 − 60 = 2 and secont 3723 −
            // 120 − 3600 = 3.
            hours = (int) (millisUntilFinished / 1000 / 3600);
            minute = (int) (millisUntilFinished / 1000 / 60 - hours * 60);
            secont = (int) (millisUntilFinished / 1000 - minute * 60 - hours * 60 * 60);

            // Only the exact string "0" selects the branch without hours. A null pretime takes the
            // first branch, because "0".equals(null) is false. In the second branch, any whole
            // hours are dropped from the text.
            if(!"0".equals(pretime)) {
                tvdaojishi.setText("距离预约咨询开始还剩:" + hours +"时"+ minute + "分" + secont +"秒");
            }else {
                tvdaojishi.setText("距离咨询师接单还有:" + minute + "分" + secont + "秒");
            }
        }

        @Override
        public void onFinish() {
            // After the final callback the timer is stopped explicitly and the label switches to
            // its closing message.
            cancel();
            tvdaojishi.setText("可以开始预约咨询啦！");
        }

    }

}
