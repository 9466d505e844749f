/*
 * An activity bound to the frag_news_zhanxintool layout with an injected title view; its parameter
 * and data hooks are empty.
 */
package com.ralledor.activity.personal;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralledor.R;
import com.ralledor.activity.other.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.frag_news_zhanxintool)
public class AnswerInformsActivity extends BaseActivity {

    @ViewInject(R.id.tv_top_title)
    private TextView tvtitle;


    /**
     * The body is empty, so any content view passed here is dropped rather than added to the
     * window.
     */
    @Override
    public void addContentView(View view, ViewGroup.LayoutParams params) {

    }

    @Override
    protected void initParams() {


    }

    @Override
    protected void loadDatas() {

    }
}
