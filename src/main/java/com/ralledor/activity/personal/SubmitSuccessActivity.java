/*
 * Result screen that shows either a success message or a not-approved message, chosen by the
 * boolean "is_success" extra that actionStart sets. A missing extra defaults to false and so shows
 * the not-approved text. The home button and the top back icon both only finish this screen.
 */
package com.ralledor.activity.personal;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ralledor.R;
import com.ralledor.activity.other.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_submit_success)
public class SubmitSuccessActivity extends BaseActivity {

    @ViewInject(R.id.tv_top_title)
    private TextView tvTitle;

    @ViewInject(R.id.btn_tohome)
    private Button btnToHome;

    @ViewInject(R.id.tv_submit_state)
    private TextView tvSubmitState;

    @Override
    protected void initParams() {
        // The title and the status label are always set to the same text, so the header and the
        // body cannot disagree.
        if(getIntent().getBooleanExtra("is_success",false)){
            tvTitle.setText("提交成功");
            tvSubmitState.setText("提交成功");
        }else {
            tvTitle.setText("审核未通过");
            tvSubmitState.setText("审核未通过");
        }
        // The home button only finishes this screen and returns to whatever activity is
        // underneath; it starts nothing new.
        btnToHome.setOnClickListener(new View.OnClickListener() {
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

    @Event(R.id.img_top_back)
    private void click(View view){
        if(view.getId() == R.id.img_top_back) {
            finish();
        }
    }

    /**
     * Callers pass the outcome as isSuccess, and it is stored under the "is_success" key that
     * initParams reads.
     */
    public static void actionStart(Context context, boolean isSuccess){
        Intent intent = new Intent(context, SubmitSuccessActivity.class);
        intent.putExtra("is_success", isSuccess);
        context.startActivity(intent);
    }

}
