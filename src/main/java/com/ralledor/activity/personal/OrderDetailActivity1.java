/*
 * Order detail page that only sets up its title bar; loadDatas is empty, so nothing is fetched.
 */
package com.ralledor.activity.personal;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralledor.R;
import com.ralledor.activity.other.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 订单详情
 */
@ContentView(R.layout.activity_order_detail1)
public class OrderDetailActivity1 extends BaseActivity {

    @ViewInject(R.id.img_top_back)
    private ImageView imgBack;
    @ViewInject(R.id.tv_top_title)
    private TextView tvTitle;
    
    @Override
    protected void initParams() {
        imgBack.setVisibility(View.VISIBLE);
        tvTitle.setText("订单详情");
    }

    @Override
    protected void loadDatas() {

    }
    
    /**
     * Passes the order number under the "order_sn" extra, the same key OrderFeedbackActivity reads
     * in its initParams.
     */
    public static void actionStart(Context context, String orderSn) {
        Intent intent = new Intent(context, OrderDetailActivity1.class);
        intent.putExtra("order_sn", orderSn);
        context.startActivity(intent);
    }
}
