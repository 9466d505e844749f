/*
 * Shows the phone number currently bound, taken from the "phonenum" extra, and offers a link to
 * bind a different one. Tapping the link opens BindPhoneActivity with isBindedPhone set to true,
 * forwards this screen's result target to it, and closes this screen.
 */
package com.ralledor.activity.personal;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ralledor.R;
import com.ralledor.activity.other.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 更换绑定的手机
 */
@ContentView(R.layout.activity_hasbindphone)
public class HasbindPhoneActivity extends BaseActivity {

    @ViewInject(R.id.img_top_back)
    private ImageView imgBack;

    @ViewInject(R.id.tv_top_title)
    private TextView tvTitle;

    @ViewInject(R.id.tv_currentnum)
    private TextView tvcurrentnum;// 当前的手机号

    @ViewInject(R.id.tv_changenum)
    private TextView tvchangenum;// 更换手机号

    // 通过注解监听返回按钮的点击事件
    @Event(value = {R.id.img_top_back})
    private void onClick(View view) {
        int i = view.getId();
        if (i == R.id.img_top_back) {
            finish();

        }
    }

    @Override
    protected void initParams() {
        imgBack.setVisibility(View.VISIBLE);
        tvTitle.setText("绑定手机");

    }

    @Override
    protected void loadDatas() {
        // 获取当前手机号
        String phonenum = getIntent().getStringExtra("phonenum");

        // Without the extra, the label keeps its layout text; otherwise %s is replaced by the
        // number exactly as passed.
        if (phonenum != null) {
            tvcurrentnum.setText(String.format("当前绑定的手机号为：%s", phonenum));

        }
        tvchangenum.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // 跳到绑定页面重新绑定一个新的手机号
                Intent intent = new Intent(HasbindPhoneActivity.this,
                        BindPhoneActivity.class);
                intent.putExtra("isBindedPhone", true);
                // The bind result goes on to the profile screen that opened this one
                intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                startActivity(intent);
                // Finishing right after the start removes this screen from the back stack, so
                // leaving the bind screen goes back past it to whatever opened this one.
                finish();
            }
        });

    }

}
