/*
 * Declares a screen on the same layout as CommitOrderActivity that injects only the back icon and
 * title view. Its two setup hooks are empty, so it shows no title text or data.
 */
package com.ralledor.activity.personal;

import android.widget.ImageView;
import android.widget.TextView;

import com.ralledor.R;
import com.ralledor.activity.other.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_commit_order1)
public class CommitOrderActivity1 extends BaseActivity {
    /**
     * 图标
     */
    @ViewInject(R.id.img_top_back)
    private ImageView imgBack;
    /**
     * 标题
     */
    @ViewInject(R.id.tv_top_title)
    private TextView tvTitle;


    @Override
    protected void initParams() {

    }

    @Override
    protected void loadDatas() {
    }
}
