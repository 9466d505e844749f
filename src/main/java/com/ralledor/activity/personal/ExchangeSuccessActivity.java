/*
 * Screen shown after a successful exchange: it sets its title, and its back arrow closes it.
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

@ContentView(R.layout.activity_exchange_success)
public class ExchangeSuccessActivity extends BaseActivity {
    @ViewInject(R.id.img_top_back)
    private ImageView imgBack;
    @ViewInject(R.id.tv_top_title)
    private TextView tvTitle;
    /**
     * Convenience launcher; it starts the screen from any Context.
     */
    public static void actionStart(Context context){
        context.startActivity(new Intent(context,ExchangeSuccessActivity.class));
    }

    @Override
    protected void initParams() {
        imgBack.setVisibility(View.VISIBLE);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvTitle.setText("兑换成功");
    }

    /**
     * Nothing is loaded here; the screen only shows its layout.
     */
    @Override
    protected void loadDatas() {

    }
}
