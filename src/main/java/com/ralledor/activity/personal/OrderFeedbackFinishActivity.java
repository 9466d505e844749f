/*
 * Confirmation screen shown after feedback is submitted; it sets the title and a right-hand text
 * action that closes it, and loads nothing.
 */
package com.ralledor.activity.personal;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ralledor.R;
import com.ralledor.activity.other.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 反馈完成
 */
@ContentView(R.layout.activity_feedback_finish)
public class OrderFeedbackFinishActivity extends BaseActivity {

    @ViewInject(R.id.tv_top_title)
    private TextView tvTitle;
    @ViewInject(R.id.tv_top_right)
    private TextView tvRightFinish;

    @Override
    protected void initParams() {
        tvTitle.setText("评价反馈");
        // The right-hand text view is made visible and becomes the way out of this screen, since
        // no back arrow is set up here.
        tvRightFinish.setVisibility(View.VISIBLE);
        tvRightFinish.setText("完成");
        tvRightFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finish();
            }
        });
    }

    @Override
    protected void loadDatas() {

    }

    /**
     * Started by OrderFeedbackActivity once its submission succeeds; it takes no extras.
     */
    public static void actionStart(Context context) {
        Intent intent = new Intent(context, OrderFeedbackFinishActivity.class);
        context.startActivity(intent);
    }
}
