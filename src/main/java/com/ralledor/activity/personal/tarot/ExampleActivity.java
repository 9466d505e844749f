/*
 * Shows a static example screen with its title set and closes itself when the back arrow is
 * tapped; the home-page editor opens it through actionStart.
 */
package com.ralledor.activity.personal.tarot;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralledor.R;
import com.ralledor.common.NBaseActivity;

public class ExampleActivity extends NBaseActivity {
    @BindView(R.id.tv_top_title)
    TextView mTvTopTitle;

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, ExampleActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_example;
    }

    @Override
    protected void initView() {
        mTvTopTitle.setText("示范");
    }

    @OnClick(R.id.img_top_back)
    public void onViewClicked(View view) {
        // Only the back arrow is bound here, so the switch has a single case.
        switch (view.getId()) {
            case R.id.img_top_back:
                finish();
                break;
        }
    }
}
