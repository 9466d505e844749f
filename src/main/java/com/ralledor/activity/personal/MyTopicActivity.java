/*
 * Lists the topics the signed-in user has posted. initParams sets up the title bar and the list's
 * empty placeholder. loadDatas posts the stored token and uid to the myTalk endpoint, and
 * getMyTopicCallback parses the reply into MyTopicEntity objects and hands them to a new
 * MyTopicAdapter. The loading dialog shown in loadDatas is dismissed on both branches of the
 * callback.
 */
package com.ralledor.activity.personal;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ralledor.R;
import com.ralledor.activity.other.BaseActivity;
import com.ralledor.adapter.MyTopicAdapter;
import com.ralledor.common.ErrCodeParser;
import com.ralledor.entity.MyTopicEntity;
import com.ralledor.request.RequestUtil;
import com.ralledor.utils.SharedPrefrencesUtil;
import com.ralledor.view.ScrollListView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 我的话题
 */
@ContentView(R.layout.activity_my_topic)
public class MyTopicActivity extends BaseActivity {
    @ViewInject(R.id.tv_top_title)
    private TextView tvTitle;
    @ViewInject(R.id.img_top_back)
    private ImageView imgBack;
    @ViewInject(R.id.slv_my_topic)
    private ScrollListView slvTopic;
    private MyTopicAdapter adapter;
    /**
     * Starts empty and is replaced, not appended to, by each parsed response.
     */
    private List<MyTopicEntity> myTopicList;
    @ViewInject(R.id.include_my_topic_list_empty)
    private View includeEmptyList;

    @Override
    protected void initParams() {
        imgBack.setVisibility(View.VISIBLE);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finish();
            }
        });
        tvTitle.setText("我的话题");
        // Passing null removes the row dividers.
        slvTopic.setDivider(null);
        // The list shows includeEmptyList instead of rows whenever the adapter is missing or has
        // no items, which covers both the time before the reply arrives and an empty result.
        slvTopic.setEmptyView(includeEmptyList);
        myTopicList = new ArrayList<>();
    }

    @Override
    protected void loadDatas() {
        dialogLoading.show();
        RequestParams params = new RequestParams("https://api.example/index.php/Api/Personal/myTalk");
        params.addParameter("token", SharedPrefrencesUtil.instance().getToken());
        params.addParameter("uid", SharedPrefrencesUtil.instance().getUid());
        RequestUtil.requestPost(params, getMyTopicCallback);
    }

    org.xutils.common.Callback.CommonCallback<String> getMyTopicCallback = new RequestCallback() {
        @Override
        public void onRequestSuccess(String parse) {
            // parseErrCode returns the payload or null; a null payload leaves the list untouched
            // and only hides the dialog.
            String myTopic = ErrCodeParser.parseErrCode(parse);
            if ((null != myTopic)) {
                myTopicList = JSON.parseArray(myTopic, MyTopicEntity.class);
                adapter = new MyTopicAdapter(MyTopicActivity.this, myTopicList);
                slvTopic.setAdapter(adapter);
                dialogLoading.dismiss();
            }else{
                dialogLoading.dismiss();
            }
        }
    };

    /**
     * Opens the screen without extras; the user comes from the stored uid in loadDatas.
     */
    public static void actionStart(Context context) {
        Intent intent = new Intent(context, MyTopicActivity.class);
        context.startActivity(intent);
    }
}
