/*
 * Shows the signed-in user's questions in pages, in a ListView with an empty view and
 * refresh/load-more gestures. The "type" extra picks one of two endpoints. A refresh resets
 * mPageNo to 1 and sets mIsRefresh so the next response replaces the list; a load-more increments
 * the page and appends to it. refreshDatas rebuilds the request each time. Its callback closes the
 * matching animation, merges the rows and turns load-more off once a page comes back short.
 * Tapping a row opens QuestionDetailsActivity with that row's question id.
 */
package com.ralledor.activity.personal.common;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ralledor.R;
import com.ralledor.activity.other.BaseActivity;
import com.ralledor.activity.personal.QuestionDetailsActivity;
import com.ralledor.adapter.QuestionListAdapter;
import com.ralledor.common.Contants;
import com.ralledor.common.ErrCodeParser;
import com.ralledor.entity.QuestionListBean;
import com.ralledor.request.RequestUtil;
import com.ralledor.utils.SharedPrefrencesUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 我的提问 / 已回答问题列表
 */

@ContentView(R.layout.activity_questionlist)
public class QuestionListActivity extends BaseActivity {

    @ViewInject(R.id.lv_questionlist)
    private ListView lvQestions;

    @ViewInject(R.id.include_questionlist_empty)
    private View emptyView;

    private QuestionListAdapter mListAdapter;


    @ViewInject(R.id.refreshLayout)
    private SmartRefreshLayout mRefreshLayout;

    private List<QuestionListBean> mQuestionLists = new ArrayList<>();

    private RequestParams listParams;

    /**
     * mPageNo is 1-based and is sent as "page". mIsRefresh decides both whether a response
     * replaces or appends rows and which finish call closes the animation.
     */
    private int mPageNo = 1;
    private int mPageLimit = 10;
    private boolean mIsRefresh = false;



    @Override
    protected void initParams() {
        // The "type" extra must be present, as actionStart writes it. The value "1" selects the
        // my-questions endpoint, and any other value selects the answered-questions endpoint.
        if(getIntent().getStringExtra("type").equals("1")){
            listParams = new RequestParams(Contants.MY_QUESTION_URI);
        }else {
            listParams = new RequestParams(Contants.GET_ANSERED_QUESTION_URI);
        }

        emptyView=findViewById(R.id.include_questionlist_empty);
        // The ListView shows emptyView by itself whenever the adapter has no rows.
        lvQestions.setEmptyView(emptyView);
        mListAdapter = new QuestionListAdapter(this, mQuestionLists);
        lvQestions.setAdapter(mListAdapter);

        lvQestions.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                Intent intent = new Intent(QuestionListActivity.this, QuestionDetailsActivity.class);
                // The click position indexes mQuestionLists directly, the same list the adapter
                // wraps, so each row maps to its own question id.
                intent.putExtra("question_id",mQuestionLists.get(position).getQuestion_id());
                QuestionListActivity.this.startActivity(intent);

            }
        });

        mRefreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // The page is incremented before the request, so after page 1 has loaded, a
                // load-more asks for page 2.
                mIsRefresh = false;
                mPageNo++;
                refreshDatas();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mIsRefresh =true;
                mPageNo=1;
                // This reopens load-more, which a short page may have disabled.
                mRefreshLayout.setLoadmoreFinished(false);
                mRefreshLayout.setEnableLoadmore(true);
                refreshDatas();

            }
        });

    }

    @Override
    protected void loadDatas() {
        dialogLoading.show();
        refreshDatas();

    }

    private void refreshDatas(){
        // The params object is reused, so clearing it stops the previous call's page and limit
        // from staying in the request.
        listParams.clearParams();
        listParams.addParameter("uid", SharedPrefrencesUtil.instance().getUid());
        listParams.addParameter("token",SharedPrefrencesUtil.instance().getToken());
        listParams.addParameter("page",mPageNo);
        listParams.addParameter("limit",mPageLimit);
        RequestUtil.requestPost(listParams, new RequestCallback() {
            @Override
            public void onRequestSuccess(String result) {
                // The animation that was started is closed before parsing, so it closes even when
                // the response carries no data.
                if(mIsRefresh){
                    mRefreshLayout.finishRefresh();
                }else {
                    mRefreshLayout.finishLoadmore();
                }
                String datas = ErrCodeParser.parseErrCode(result);
                if(!TextUtils.isEmpty(datas)){
                    List<QuestionListBean> lists = JSON.parseArray(datas, QuestionListBean.class);

                    if(mIsRefresh){
                        mQuestionLists.clear();
                    }
                    mQuestionLists.addAll(lists);
                    mListAdapter.notifyDataSetChanged();
                    // A short page marks the end. For example, with a limit of 10 and 7 rows
                    // returned, load-more stays off until the next refresh.
                    if(lists.size() < mPageLimit){
                        mRefreshLayout.setLoadmoreFinished(true);
                        mRefreshLayout.setEnableLoadmore(false);
                    }

                }
                dialogLoading.dismiss();
            }
        });

    }

    /**
     * Pass "1" for the user's own questions and any other string for answered questions.
     */
    public static void actionStart(Context context ,String type){
        Intent intent = new Intent(context,QuestionListActivity.class);
        intent.putExtra("type",type);
        context.startActivity(intent);
    }
}
