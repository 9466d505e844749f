/*
 * Shows the question-and-answer notices of the signed-in user in a list, reloading them from the
 * content provider whenever data under CONTENT_URI5 changes. initParams sets up the title bar,
 * registers a ContentObserver and attaches an AnswerAdapter; loadDatas and every observer callback
 * run refreshData, which re-queries and pushes the result into that adapter. A shared-preferences
 * flag records whether the screen is between onResume and onPause, and onDestroy unregisters the
 * observer.
 */
package com.ralledor.activity;

import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralledor.R;
import com.ralledor.activity.other.BaseActivity;
import com.ralledor.adapter.AnswerAdapter;
import com.ralledor.db.ChatContentProvider;
import com.ralledor.db.SqliteUtil;
import com.ralledor.entity.SystemInfo;
import com.ralledor.utils.SharedPrefrencesUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 问答通知
 */
@ContentView(R.layout.frag_news_zhanxintool)
public class AnswerActivity extends BaseActivity {
    @ViewInject(R.id.img_top_back)
    private ImageView imgBack;
    @ViewInject(R.id.listview_zhanxin)
    private ListView listview;
    @ViewInject(R.id.tv_top_title)
    private TextView tvTitle;
    @ViewInject(R.id.rl_nocontent)
    private RelativeLayout nocontent;
    @ViewInject(R.id.tv_top_back)
    private TextView tvback;



    /**
     * Replaced by each query in refreshData, so a new list reaches the adapter only through
     * refreshDatas.
     */
    private List<SystemInfo> sysinfos = new ArrayList<>();
    private AnswerAdapter mAnswerAdapter;
    private MyContentObserver mContentObserver;
    /**
     * FLAG_ACTIVITY_NEW_TASK lets a caller whose Context is not an Activity, such as a service,
     * start this screen.
     */
    public static void startAnswerAct(Context ct) {
        Intent intent = new Intent(ct, AnswerActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ct.startActivity(intent);
    }

    @Override
    protected void initParams() {
        imgBack.setVisibility(View.VISIBLE);
        tvback.setVisibility(View.VISIBLE);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText("问答通知");
        // The Handler binds to the thread running initParams, so onChange and refreshData are
        // delivered there; notifyForDescendants is true, so changes under child URIs of
        // CONTENT_URI5 also trigger a reload.
        mContentObserver = new MyContentObserver(new Handler());
        getContentResolver().registerContentObserver(ChatContentProvider.CONTENT_URI5, true, mContentObserver);
        mAnswerAdapter = new AnswerAdapter(context, sysinfos);
        listview.setSelection(0);
        listview.setAdapter(mAnswerAdapter);
    }

    @Override
    protected void loadDatas() {
        refreshData();

    }

    class MyContentObserver extends ContentObserver {

        public MyContentObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            refreshData();
        }

    }
    /**
     * Dereferences mAnswerAdapter, so initParams must have created it before loadDatas or any
     * change notification calls this method.
     */
    private void refreshData() {
        sysinfos = SqliteUtil.getAnswerInfo(context, ChatContentProvider.CONTENT_URI5, SharedPrefrencesUtil.instance().getUid(), "4",1);
        // An empty result shows the placeholder; a non-empty result hides it.
        if (sysinfos.size() == 0) {
            nocontent.setVisibility(View.VISIBLE);
        } else {
            nocontent.setVisibility(View.GONE);
        }
        mAnswerAdapter.refreshDatas(sysinfos);
    }
    @Event(value = {R.id.img_top_back})
    private void viewOnclick(View v){

        switch (v.getId()) {

            case R.id.img_top_back:
                finish();
                break;

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is set on every resume and cleared in onPause and onDestroy.
        SharedPrefrencesUtil.instance().setIsInAnswerAct(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        SharedPrefrencesUtil.instance().setIsInAnswerAct(false);
    }

    @Override
    protected synchronized void onDestroy() {
        super.onDestroy();
        // The null check covers destruction before initParams created the observer; unregistering
        // stops refreshData from running against a destroyed screen.
        if (mContentObserver != null) {
            getContentResolver().unregisterContentObserver(mContentObserver);
        }
        SharedPrefrencesUtil.instance().setIsInAnswerAct(false);
    }
}
