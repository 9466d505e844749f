/*
 * Shows one static agreement text from the app assets. initParams reads the "type" extra once and
 * chooses both the title and the asset file from it. The back button finishes the screen.
 */
package com.ralledor.activity.personal;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralledor.R;
import com.ralledor.activity.other.BaseActivity;
import com.ralledor.utils.ToolUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 用户协议 / 隐私协议: the "type" extra "private" shows assets/private.txt, anything else assets/protocol.txt.
 */
@ContentView(R.layout.activity_protocol)
public class ProtocolActivity extends BaseActivity {
    @ViewInject(R.id.img_top_back)
    private ImageView imgBack;
    @ViewInject(R.id.tv_top_title)
    private TextView tvTitle;
    @ViewInject(R.id.tv_protocol_content)
    private TextView tvContent;

    public static void actionStart(Context context) {
        // The default launch passes "protocol". Like any value other than "private", it selects
        // protocol.txt and the user agreement title.
        actionStart(context, "protocol");
    }

    public static void actionStart(Context context, String type) {
        context.startActivity(new Intent(context, ProtocolActivity.class).putExtra("type", type));
    }

    @Override
    protected void initParams() {
        imgBack.setVisibility(View.VISIBLE);
        // Comparing with the literal first also handles a missing extra: a null type gives false,
        // so the user agreement is shown.
        boolean isPrivate = "private".equals(getIntent().getStringExtra("type"));
        tvTitle.setText(isPrivate ? "隐私协议" : "用户协议");
        // The whole file is read and set as text in one call during setup.
        tvContent.setText(ToolUtil.readAssertFile(this, isPrivate ? "private.txt" : "protocol.txt"));
    }

    @Override
    protected void loadDatas() {
    }

    @Event(R.id.img_top_back)
    private void onBackClick(View view) {
        finish();
    }
}
