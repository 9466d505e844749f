/*
 * Shows the signed-in user's appointments as an expandable list whose groups always stay open.
 * loadDatas builds one POST request with uid and token, shows the loading dialog and calls
 * refreshDatas. The pull-down handler calls refreshDatas again with the same params. Each
 * successful response replaces the group list, hands it to the adapter and expands every group.
 * Tapping a child parses that group's child JSON and opens a chat with that child's user.
 */
package com.ralledor.activity.personal;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ralledor.R;
import com.ralledor.activity.ChatActivity1;
import com.ralledor.activity.other.BaseActivity;
import com.ralledor.adapter.SubcribeAdapter;
import com.ralledor.common.ErrCodeParser;
import com.ralledor.entity.SubscribeChildEntity;
import com.ralledor.entity.SubscribeGEntity;
import com.ralledor.request.RequestUtil;
import com.ralledor.utils.SharedPrefrencesUtil;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_subscribe)
public class MySubscribeActivity extends BaseActivity {

    @ViewInject(R.id.img_top_back)
    private ImageView imgBack;
    @ViewInject(R.id.tv_top_title)
    private TextView tvTitle;
    @ViewInject(R.id.elv_my_subscribe)
    private ExpandableListView elvSubscribe;
    @ViewInject(R.id.pcflayout_subscribe_refresh)
    private PtrClassicFrameLayout pcflayoutRefresh;
    @ViewInject(R.id.include_subscribe_empty)
    private View empty;

    /**
     * Reassigned on each successful load; the child click listener reads this field at click time,
     * so it indexes the same groups last passed to the adapter.
     */
    private List<SubscribeGEntity> subscribeGroups = new ArrayList<SubscribeGEntity>();
    private SubcribeAdapter adapter;
    /**
     * Built once in loadDatas and reused by every pull-down refresh, so loadDatas must have run
     * before refreshDatas posts it.
     */
    private RequestParams params;

    @Override
    protected void initParams() {
        imgBack.setVisibility(View.VISIBLE);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvTitle.setText("我的预约");

        //下拉刷新
        pcflayoutRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshDatas();
            }
        });

        elvSubscribe.setEmptyView(empty);
        adapter = new SubcribeAdapter(this, subscribeGroups);
        elvSubscribe.setAdapter(adapter);

        //子条目点击事件
        elvSubscribe.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Children are stored per group as a JSON string, so they are parsed again on each
                // click; childPosition indexes that freshly parsed list.
                List<SubscribeChildEntity> subscribeChilds = JSON.parseArray(subscribeGroups.get(groupPosition).getList(),SubscribeChildEntity.class);
                SubscribeChildEntity subscribeChild = subscribeChilds.get(childPosition);
                // Passes the child's muggle, uid and avatar to the chat screen, with both boolean
                // flags false and the other three arguments null.
                ChatActivity1.startChatActivity(MySubscribeActivity.this,false,false,null,subscribeChild.getMuggle(),subscribeChild.getUid(),subscribeChild.getAvatar(),null,null);
                return true;
            }
        });

        //组条目点击事件,拦截点击,组始终保持展开
        elvSubscribe.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Consuming every group click stops the list from collapsing a group, which keeps
                // the expansion done in refreshDatas.
                return true;
            }
        });
    }

    @Override
    protected void loadDatas() {
        params = new RequestParams("https://www.backend.example/index.php/Api/Consult/myPretime");
        params.addBodyParameter("uid", SharedPrefrencesUtil.instance().getUid());
        params.addBodyParameter("token", SharedPrefrencesUtil.instance().getToken());
        // Shown only for this first load; refreshDatas also dismisses it on pull-down refreshes,
        // where it was never shown.
        dialogLoading.show();
        refreshDatas();
    }

    /**
     * 启动activity
     *
     * @param context
     */
    public static void actionStart(Context context) {
        Intent intent = new Intent(context, MySubscribeActivity.class);
        context.startActivity(intent);
    }

    private void refreshDatas() {
        RequestUtil.requestPost(params, new RequestCallback() {
            @Override
            public void onRequestSuccess(String result) {
                // A null result from parseErrCode counts as failure and leaves the current list
                // and adapter as they were.
                String preTimeJson = ErrCodeParser.parseErrCode(result);
                if (preTimeJson!=null){
                    subscribeGroups = JSON.parseArray(preTimeJson, SubscribeGEntity.class);
                    adapter.refreshDatas(subscribeGroups);
                    // Expands each group by index once the adapter has the new data; for example,
                    // three groups expand positions 0, 1 and 2.
                    for (int i=0;i<subscribeGroups.size();i++){
                        elvSubscribe.expandGroup(i);
                    }
                }
                dialogLoading.dismiss();
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // onFinished runs when the request ends, whether it succeeded or failed, so the
                // pull-down header is released here in both cases.
                pcflayoutRefresh.refreshComplete();
            }
        });
    }
}
