/*
 * First step of binding an Alipay account. It stores the "balance" extra it was started with, and
 * tapping the bind row opens AlipayBindActivity2 with that same balance. The back arrow only
 * closes this screen.
 */
package com.ralledor.activity.personal;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralledor.R;
import com.ralledor.activity.other.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_alipay_bind1)
public class AlipayBindActivity1 extends BaseActivity {
    @ViewInject(R.id.rlayout_alipay_bind)
    private RelativeLayout rlayoutBindAlipay;
    @ViewInject(R.id.img_top_back)
    private ImageView imgBack;
    @ViewInject(R.id.tv_top_title)
    private TextView tvTitle;
    /**
     * Passed along unchanged from this screen's extra to the next step. It is never parsed or
     * checked here.
     */
    private String balance;

    @Override
    protected void initParams() {
        tvTitle.setText("绑定支付宝");
        imgBack.setVisibility(View.VISIBLE);
    }

    @Override
    protected void loadDatas() {
        balance = getIntent().getStringExtra("balance");
    }

    public static void actionStart(Context context, String balance) {
        Intent intent = new Intent(context, AlipayBindActivity1.class);
        intent.putExtra("balance", balance);
        context.startActivity(intent);
    }

    @Event(value = {R.id.rlayout_alipay_bind, R.id.img_top_back})
    private void viewsOnClick(View view) {
        switch (view.getId()) {
            case R.id.img_top_back:
                finish();
                break;
            case R.id.rlayout_alipay_bind:
                // This screen is not finished here. AlipayBindActivity2 closes it through
                // ActivityStackManager after a successful bind.
                AlipayBindActivity2.actionStart(this,balance);
                break;
        }
    }
}
