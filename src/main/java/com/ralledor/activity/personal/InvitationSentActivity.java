/*
 * Confirms that an invitation was sent and counts down the five minutes before it expires. The
 * launcher packs the order entity and the target nickname into the intent. loadDatas reads them
 * back, starts the countdown and fills the price, name and nickname labels. The chat and
 * return-home buttons reuse the same entity's nickname, tid and avatar. The countdown timer is
 * cancelled in onDestroy.
 */
package com.ralledor.activity.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralledor.R;
import com.ralledor.activity.ChatActivity1;
import com.ralledor.activity.other.BaseActivity;
import com.ralledor.activity.other.TarotHomeActivity;
import com.ralledor.entity.ServiceEntity;
import com.ralledor.utils.ToolUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_order_sent)
public class InvitationSentActivity extends BaseActivity {

    @ViewInject(R.id.img_top_back)
    private ImageView imgBack;
    @ViewInject(R.id.tv_ordersent_name)
    private TextView ordername;
    @ViewInject(R.id.tv_ordersent_cid)
    private TextView ordercid;
    @ViewInject(R.id.tv_ordersent_avatar)
    private TextView orderavatar;
    @ViewInject(R.id.tv_chat)
    private TextView tvchat;
    @ViewInject(R.id.tv_ordersent_daojishi)
    private TextView tvdaojish;
    @ViewInject(R.id.tv_returnhome)
    private TextView tvreturnhome;
    @ViewInject(R.id.tv_top_title)
    private TextView tvTitle;
    /**
     * Holds the entity's create_time string, which is parsed as a number when the elapsed time is
     * measured.
     */
    private String SECONDS;

    private ServiceEntity entity;
    private CountTimer countTimer;

    /**
     * Extras are keyed "order" and "nickname", the keys loadDatas reads back.
     */
    public static void acttivityStart(Context ct, String nickname,
                                      ServiceEntity entity) {
        Intent intent = new Intent(ct, InvitationSentActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("order", entity);
        bundle.putString("nickname", nickname);
        intent.putExtras(bundle);
        ct.startActivity(intent);
    }

    @Override
    protected void initParams() {
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText("邀请已发送");
    }

    @Override
    protected void loadDatas() {
        Intent intent = getIntent();
        // entity must be set before initCountDown runs, since the countdown reads its create_time.
        entity = (ServiceEntity) intent.getSerializableExtra("order");

        initCountDown();

        // price is shown when present; otherwise amount fills the same label.
        if (entity.getPrice() != null) {
            ordercid.setText("咨询价格: " + entity.getPrice() + "元");
        } else {
            ordercid.setText("咨询价格: " + entity.getAmount() + "元");
        }

        ordername.setText(entity.getName());
        orderavatar.setText("咨询对象: "
                + getIntent().getStringExtra("nickname"));
    }

    @Event(value = {R.id.img_top_back, R.id.tv_chat, R.id.tv_returnhome}, type = View.OnClickListener.class)
    private void viewOnclick(View v) {
        switch (v.getId()) {
            case R.id.tv_chat:
                ChatActivity1.startChatActivity(context, true, false, "chat",
                        entity.getNickname(), entity.getTid(),
                        entity.getAvatar(), "0", null);
                break;
            case R.id.tv_returnhome:
                TarotHomeActivity.startActivity(this, entity.getTid(),
                        true);
                break;
        }
    }

    /**
     * A missing create_time gives a full five-minute timer. Otherwise the elapsed time is
     * currentTime minus create_time, compared with 300, the same five minutes the fallback
     * expresses as 5*60*1000 ms. Reaching 300 shows zero at once with no timer.
     */
    private void initCountDown() {
        final long currentTime = ToolUtil.getTimestamp();
        long FiveTime = 300;
        if (entity.getCreate_time() != null) {
            SECONDS = entity.getCreate_time();
            long interval = currentTime - Long.parseLong(SECONDS);
            if (interval >= FiveTime) {
                tvdaojish.setText("距离邀请过期还有 0分0秒");
            } else {
                // The code reads characters 14–16 as minutes and 17–19 as seconds of this
                // formatted string, so it relies on that fixed layout. For example, if those read
                // 03 and 20, allSec is 3*60+20 = 200, giving a 200000 ms timer.
                String inter = ToolUtil.timestamp2StrTime(String.valueOf(FiveTime - interval));

                String intervalMin = String.valueOf(inter).substring(14, 16);
                String intervalSec = String.valueOf(inter).substring(17, 19);

                long allSec = Long.parseLong(intervalMin) * 60
                        + Long.parseLong(intervalSec);

                countTimer = new CountTimer(allSec * 1000, 1000);
                countTimer.start();
            }
        } else {
            // No create_time, so the full five minutes count down with one tick per second.
            countTimer = new CountTimer(5 * 60 * 1000, 1000);
            countTimer.start();
        }
    }

    @Override
    protected void onDestroy() {
        // countTimer stays null when the invitation had already expired, hence the check.
        // Cancelling stops ticks from writing to the view after destroy.
        if (countTimer != null) {
            countTimer.cancel();
        }
        super.onDestroy();
    }

    private class CountTimer extends CountDownTimer {

        public CountTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Remaining milliseconds are split into minutes and seconds. For example, 125000 ms
            // gives 125 s, shown as 2分5秒.
            tvdaojish.setText("距离邀请过期还有 "
                    + millisUntilFinished / 1000 / 60 + "分"
                    + millisUntilFinished / 1000 % 60 + "秒");
        }

        @Override
        public void onFinish() {
            // onFinish writes 0分0秒 explicitly, since the last onTick usually lands on a nonzero
            // second.
            cancel();
            tvdaojish.setText("距离邀请过期还有 0分0秒");
        }
    }

}
