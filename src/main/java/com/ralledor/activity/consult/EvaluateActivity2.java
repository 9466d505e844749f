/*
 * Shows a fixed confirmation page after an evaluation is posted, with a visible back arrow and the
 * same title as the rating screen. loadDatas does nothing, and the only action, bound through
 * xUtils, finishes the page.
 */
package com.ralledor.activity.consult;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralledor.R;
import com.ralledor.activity.other.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_evaluate2)
public class EvaluateActivity2 extends BaseActivity {


    @ViewInject(R.id.img_top_back)
    private ImageView imgBack;
    @ViewInject(R.id.tv_top_title)
    private TextView tvTitle;

    @Override
    protected void initParams() {
        imgBack.setVisibility(View.VISIBLE);
        tvTitle.setText("评价反馈");
    }

    @Override
    protected void loadDatas() {
    }

    /**
     * Started by EvaluateActivity1 after a successful post, with no extras.
     */
    public static void actionStart(Context context) {
        Intent intent = new Intent(context, EvaluateActivity2.class);
        context.startActivity(intent);
    }

    @Event({R.id.img_top_back})
    private void viewsOnClick(View view) {
        switch (view.getId()) {
            case R.id.img_top_back:
                finish();
                break;
        }
    }
}
