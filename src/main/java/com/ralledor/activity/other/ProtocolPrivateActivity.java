/*
 * Shows the privacy agreement as static text read from the bundled asset private.txt, with a back
 * arrow that only closes the screen. All work happens in initParams, and loadDatas has nothing to
 * fetch.
 */
package com.ralledor.activity.other;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ralledor.R;
import com.ralledor.utils.ToolUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 隐私协议
 */
@ContentView(R.layout.activity_protocol_private)
public class ProtocolPrivateActivity extends BaseActivity {

    @ViewInject(R.id.img_top_back)
    private ImageView imgBack;
    @ViewInject(R.id.tv_top_title)
    private TextView tvTitle;
    @ViewInject(R.id.tv_private_content)
    private TextView tvPrivate;

    @Override
    protected void initParams() {
        imgBack.setVisibility(View.VISIBLE);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finish();
            }
        });

        tvTitle.setText("隐私协议");

        // ToolUtil.readAssertFile reads the asset once each time the screen is set up; the text
        // view shows whatever string it returns.
        String content = ToolUtil.readAssertFile(this, "private.txt");
        tvPrivate.setText(content);
    }

    @Override
    protected void loadDatas() {

    }

    /**
     * Plain launch with no extras and no result expected.
     */
    public static void actionStart(Context context) {
        context.startActivity(new Intent(context, ProtocolPrivateActivity.class));
    }
}
