/*
 * Shows order notices for the signed-in user, read from the local database under CONTENT_URI2.
 * onCreate registers a ContentObserver and runs initView and initData, and onResume runs both
 * again, so each resume rebuilds the adapter, rebinds the back button and re-queries, while
 * observer changes only re-query. initData pushes the latest rows into whichever adapter initView
 * last created. initParams and loadDatas are empty, so loading does not go through them.
 */
package com.ralledor.activity;

import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ralledor.R;
import com.ralledor.activity.other.BaseActivity;
import com.ralledor.adapter.OrderFormItemAdapter;
import com.ralledor.db.ChatContentProvider;
import com.ralledor.db.SqliteUtil;
import com.ralledor.entity.MessageInfo;
import com.ralledor.utils.L;
import com.ralledor.utils.SharedPrefrencesUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 订单通知
 */
@ContentView(R.layout.frag_news_zhanxintool)
public class ZhanxinToolActivity extends BaseActivity {
    @ViewInject(R.id.img_top_back)
    private ImageView imgBack;
    @ViewInject(R.id.listview_zhanxin)
    private ListView listview;
    @ViewInject(R.id.tv_top_title)
    private TextView tvTitle;
    @ViewInject(R.id.img_top_right)
    private ImageView imgright;
    @ViewInject(R.id.rl_nocontent)
    private RelativeLayout nocontent;

    private List<MessageInfo> infos = new ArrayList<>();
    private OrderFormItemAdapter adapter;
    /**
     * Stays 1 here, so initData always passes 1 * 10 = 10 as the last argument of queryTable2.
     */
    private int chatCurrentPage = 1;
    private int lastIndex = 0;
    private boolean hasMoredata = true;
    // kept so the same instance can be unregistered in onDestroy
    private MyContentObserver contentObserver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // notifyForDescendants is true, so changes to any URI under CONTENT_URI2 trigger initData
        // on the thread that ran onCreate, where this Handler is bound.
        contentObserver = new MyContentObserver(new Handler());
        getContentResolver().registerContentObserver(ChatContentProvider.CONTENT_URI2, true, contentObserver);
        initView();
        initData();
    }


    public static void startZhanxinToolActivity(Context context) {
        Intent intent = new Intent(context, ZhanxinToolActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private void initView() {
        tvTitle.setText("订单通知");
        imgBack.setVisibility(View.VISIBLE);
        imgBack.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View view) {
                // The click is reported to VdsAgent before finish closes the screen.
                VdsAgent.onClick(this, view);
                finish();
            }
        });
        // infos is handed to the new adapter, but initData reassigns infos, so later rows reach
        // the adapter only through refreshDatas.
        adapter = new OrderFormItemAdapter(context, infos);
        listview.setAdapter(adapter);
        listview.setSelection(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        initView();
        initData();
        // Set on every resume and cleared only in onDestroy; onPause does not reset it.
        SharedPrefrencesUtil.instance().setToUidInZhanxinToolAct(true);
    }

    @Override
    protected void initParams() {

    }

    @Override
    protected void loadDatas() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops initData from running after the screen is destroyed.
        if (contentObserver != null) {
            getContentResolver().unregisterContentObserver(contentObserver);
        }
        SharedPrefrencesUtil.instance().setToUidInZhanxinToolAct(false);
    }


    private void initData() {

        infos = SqliteUtil.queryTable2(context, ChatContentProvider.CONTENT_URI2, SharedPrefrencesUtil.instance().getUid(), chatCurrentPage * 10);
        L.e("zhanxin::" + infos.size());
        // An empty result shows the placeholder; otherwise it is hidden.
        if (infos.size() == 0) {
            nocontent.setVisibility(View.VISIBLE);
        } else {
            nocontent.setVisibility(View.GONE);
        }

        adapter.refreshDatas(infos);

    }

    class MyContentObserver extends ContentObserver {

        public MyContentObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            initData();


        }

    }

}
