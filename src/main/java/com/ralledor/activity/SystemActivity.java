/*
 * Lists system notices for the signed-in user, read from the local database under CONTENT_URI5.
 * initParams sets up the title bar and registers a ContentObserver; loadDatas runs the first query
 * and builds a SystemAdapter, and each later change re-runs the same query through refreshData and
 * hands the result to that adapter. A preference flag marks the screen as active between onResume
 * and onPause, and onDestroy unregisters the observer.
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
import com.ralledor.adapter.SystemAdapter;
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
 * 系统通知
 */
@ContentView(R.layout.frag_news_zhanxintool)
public class SystemActivity extends BaseActivity {
    @ViewInject(R.id.img_top_back)
    private ImageView imgBack;
    @ViewInject(R.id.listview_zhanxin)
    private ListView listview;
    @ViewInject(R.id.tv_top_title)
    private TextView tvTitle;
    @ViewInject(R.id.tv_top_back)
    private TextView tvback;
    @ViewInject(R.id.img_top_right)
    private ImageView imgright;
    @ViewInject(R.id.rl_nocontent)
    private RelativeLayout nocontent;


    private List<SystemInfo> sysinfos = new ArrayList<>();
    private SystemAdapter sysadapter;
    private MyContentObserver observer;
    /**
     * Never changed in this class, so every query passes 1 * 5 = 5 as the last argument of
     * getSystemInfo.
     */
    private int chatCurrentPage = 1;

    @Override
    protected void initParams() {
        imgBack.setVisibility(View.VISIBLE);
        tvback.setVisibility(View.VISIBLE);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText("系统通知");
        observer = new MyContentObserver(new Handler());
        // The observer is registered here but sysadapter is only created in loadDatas, and
        // refreshData dereferences sysadapter, so change notifications rely on loadDatas having
        // run.
        getContentResolver().registerContentObserver(ChatContentProvider.CONTENT_URI5, true, observer);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK allows starting this screen from a Context that is not an Activity.
     */
    public static void startSystemActivity(Context ct) {
        Intent intent = new Intent(ct, SystemActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ct.startActivity(intent);
    }

    @Override
    protected void loadDatas() {
        sysinfos = SqliteUtil.getSystemInfo(context, ChatContentProvider.CONTENT_URI5, SharedPrefrencesUtil.instance().getUid(), "4", chatCurrentPage * 5);
        if (sysinfos.size() == 0) {
            // An empty result shows the placeholder; otherwise it is hidden.
            nocontent.setVisibility(View.VISIBLE);
        } else {
            nocontent.setVisibility(View.GONE);
        }
        // Creating the adapter here is what refreshData later relies on; setSelection(0) after
        // setAdapter scrolls to the first row.
        sysadapter = new SystemAdapter(context, sysinfos);
        listview.setAdapter(sysadapter);
        listview.setSelection(0);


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
        SharedPrefrencesUtil.instance().setIsInSystemAct(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        SharedPrefrencesUtil.instance().setIsInSystemAct(false);
    }

    @Override
    protected synchronized void onDestroy() {
        super.onDestroy();
        // Null when initParams never ran; otherwise unregistering stops refreshData calls after
        // destruction.
        if (observer != null) {
            getContentResolver().unregisterContentObserver(observer);
        }
        SharedPrefrencesUtil.instance().setIsInSystemAct(false);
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
     * Same query as loadDatas, but it reuses the existing adapter and does not call setSelection,
     * so the list is refreshed without being reset to the top.
     */
    private void refreshData() {
        sysinfos = SqliteUtil.getSystemInfo(context, ChatContentProvider.CONTENT_URI5, SharedPrefrencesUtil.instance().getUid(), "4", chatCurrentPage * 5);
        nocontent.setVisibility(sysinfos.size() == 0 ? View.VISIBLE : View.GONE);
        sysadapter.refreshDatas(sysinfos);
    }

}
