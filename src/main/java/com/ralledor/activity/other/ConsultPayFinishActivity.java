/*
 * Shows the payment-success screen for a consultation order with a one-day countdown until the
 * consultant takes the order. actionStart puts the consultant id, avatar, order number and names
 * into the intent; initView reads them and starts a CountTimer that rewrites mTvTime every second.
 * Each button closes this screen and may open the order detail or a chat, and onDestroy cancels
 * the timer.
 */
package com.ralledor.activity.other;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralledor.R;
import com.ralledor.activity.ChatActivity;
import com.ralledor.activity.personal.OrderDetailActivity;
import com.ralledor.common.NBaseActivity;
import com.ralledor.utils.ActivityStackManager;

import java.text.DecimalFormat;

public class ConsultPayFinishActivity extends NBaseActivity {

    @BindView(R.id.tv_top_title)
    TextView mTvTopTitle;
    @BindView(R.id.tv_time)
    TextView mTvTime;
    private String mTarotId;
    private String mAvatar;
    private String mOrderSn;
    private long interval;//倒计时一天
    private String mServiceName;
    private String mTarotName;
    private CountTimer mCountTimer;


    @Override
    protected void initView() {
        mTvTopTitle.setText("支付成功");
        Intent intent = getIntent();
        mTarotId = intent.getStringExtra("tarotUid");
        mAvatar = intent.getStringExtra("avatar");
        mOrderSn = intent.getStringExtra("order_sn");
        mServiceName = intent.getStringExtra("serviceName");
        mTarotName = intent.getStringExtra("tarot");
        initCountDown();
    }

    /**
     * 打开支付成功页
     *
     * @param context
     * @param tarotId 塔罗师Id
     * @param avatar  头像
     * @param orderSn 订单编号
     */
    public static void actionStart(Context context, String tarotId, String avatar, String orderSn, String serviceName, String tarot) {
        Intent intent = new Intent(context, ConsultPayFinishActivity.class);
        intent.putExtra("tarotUid", tarotId);
        intent.putExtra("avatar", avatar);
        intent.putExtra("order_sn", orderSn);
        intent.putExtra("serviceName", serviceName);
        intent.putExtra("tarot", tarot);
        context.startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        ActivityStackManager.getInstance().finishToActivity(MainActivity.class, false);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_consult_pay_finish;
    }

    @OnClick({R.id.img_top_back, R.id.tv_see_order, R.id.tv_contact})
    public void onViewClicked(View view) {
        // finish() runs first for every button; the next screen is then started from this
        // activity, so going back from it does not return here.
        finish();
        switch (view.getId()) {
            case R.id.img_top_back:
                break;
            case R.id.tv_see_order:
                OrderDetailActivity.actionStart(this, mOrderSn);
                break;
            case R.id.tv_contact:
                ChatActivity.actionStart(this, mTarotId);
                break;
            default:
                break;
        }
    }

    private void initCountDown() {
        // 24 × 60 × 60 × 1000 = 86,400,000 ms, which still fits in an int before being widened to
        // long.
        interval = 24 * 60 * 60 * 1000;
        mCountTimer = new CountTimer(interval, 1000);
        mCountTimer.start();
    }

    @Override
    protected void onDestroy() {
        if (mCountTimer != null) {
            // Cancelling stops ticks after destruction, when mTvTime would belong to a dead view.
            mCountTimer.cancel();
        }
        super.onDestroy();
    }

    private class CountTimer extends CountDownTimer {

        /**
         * @param millisInFuture    总共的时间
         * @param countDownInterval 每次倒计时间隔时长
         */
        public CountTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millis) {
            // Splits the remaining time into hours, minutes and seconds: millis 3,723,000 gives
            // time 3723, h 1, m 62 − 60 = 2, s 3723 − 3600 − 120 = 3, shown as 01:02:03 by the
            // "00" pattern.
            long time = millis / 1000;
            Integer h = (int) (time / 3600);
            Integer m = (int) (time / 60 - h * 60);
            Integer s = (int) (time - h * 60 * 60 - m * 60);
            DecimalFormat df = new DecimalFormat("00");
            mTvTime.setText(String.format("距离咨询师接单还有 %s:%s:%s", df.format(h), df.format(m), df.format(s)));
        }

        @Override
        public void onFinish() {
            cancel();
            mTvTime.setText("可以开始预约咨询啦！");
        }
    }
}
