/*
 * Shows the signed-in user's questions as a paged list with pull-to-refresh and load-more.
 * initView builds the list and wires both gestures, and initData asks for the first page. Every
 * path ends in refreshDatas, which posts the shared listParams and merges the reply in its
 * callback. mIsRefresh and mPageNo carry the last gesture into that callback, so a refresh
 * replaces rows while a load-more appends them.
 */
package com.ralledor.fragment;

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
import com.ralledor.activity.personal.QuestionDetailsActivity;
import com.ralledor.adapter.QuestionListAdapter;
import com.ralledor.common.Contants;
import com.ralledor.common.ErrCodeParser;
import com.ralledor.entity.QuestionListBean;
import com.ralledor.holder.BasePager;
import com.ralledor.request.NRequestCallback;
import com.ralledor.request.RequestUtil;
import com.ralledor.utils.SharedPrefrencesUtil;
import com.ralledor.utils.UIUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

public class QuestionPager extends BasePager {
 private View view;
 private List<QuestionListBean> mQuestionLists = new ArrayList<>();
 /**
  * 1-based page index sent as "page"; reset to 1 on refresh and incremented before each load-more
  * request.
  */
 private int mPageNo = 1;
 /**
  * Page size sent as "limit"; a reply shorter than this is taken as the last page.
  */
 private int mPageLimit = 10;
 private QuestionListAdapter mListAdapter;
 /**
  * True while the pending request came from pull-to-refresh; it picks the finish call and whether
  * old rows are cleared.
  */
 private boolean mIsRefresh = false;
/**
 * Reused for every request, so refreshDatas clears it before adding the current page's values.
 */
private RequestParams listParams = new RequestParams(Contants.MY_QUESTION_URI);

 private SmartRefreshLayout mRefreshLayout;

 private View emptyView;


    public QuestionPager(Context c) {
        super(c);
    }

    @Override
    public View initView() {
        view = View.inflate(c, R.layout.fragment_my_question_list, null);
        mRefreshLayout = view.findViewById(R.id.refreshLayout);

        ListView mListView = UIUtils.bind(view, R.id.lv_questionlist);
        mListAdapter = new QuestionListAdapter(c, mQuestionLists);
        mListView.setAdapter(mListAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                VdsAgent.onItemClick(this, adapterView, view, i, l);
                Intent intent = new Intent(c,QuestionDetailsActivity.class);
                intent.putExtra("question_id",mQuestionLists.get(i).getQuestion_id());
                c.startActivity(intent);
            }
        });

        mRefreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {

                mIsRefresh = false;
                // Advanced before the request, e.g. from 1 to 2 once the first ten rows are shown.
                mPageNo++;
                refreshDatas();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mIsRefresh = true;
                mPageNo = 1;
                // A refresh re-opens load-more, which the success callback may have closed after a
                // short page.
                mRefreshLayout.setLoadmoreFinished(false);
                mRefreshLayout.setEnableLoadmore(true);
                refreshDatas();
            }
        });
        return view;
    }

    @Override
    public void initData() {
        refreshDatas();

    }

    private void refreshDatas() {
        listParams.clearParams();
        listParams.addParameter("uid", SharedPrefrencesUtil.instance().getUid());
        listParams.addParameter("token", SharedPrefrencesUtil.instance().getToken());
        listParams.addParameter("page",mPageNo);
        listParams.addParameter("limit",mPageLimit);


        RequestUtil.requestPost(listParams, new NRequestCallback() {
            @Override
            public void onRequestSuccess(String data) {
                // Ends the spinner of whichever gesture started the request, before the reply is
                // parsed.
                if(mIsRefresh){
                    mRefreshLayout.finishRefresh();
                }else {
                    mRefreshLayout.finishLoadmore();
                }
                // The returned string is parsed as a JSON array of QuestionListBean; when it is
                // empty, the rows and mPageNo stay as they are.
                String dataS = ErrCodeParser.parseErrCode(data);
                if(!TextUtils.isEmpty(dataS)){
                    List<QuestionListBean> dataList = JSON.parseArray(dataS, QuestionListBean.class);
                    if (mIsRefresh){
                        // Only a refresh drops old rows; a load-more appends below them.
                        mQuestionLists.clear();
                    }
                    mQuestionLists.addAll(dataList);
                    mListAdapter.notifyDataSetChanged();
                    //判断是否所有数据都加载完
                    if(dataList.size()<mPageLimit){
                        // e.g. with limit 10 a reply of 7 rows turns load-more off until the next
                        // pull-to-refresh turns it back on.
                        mRefreshLayout.setLoadmoreFinished(true);
                        mRefreshLayout.setEnableLoadmore(false);
                    }
                }

            }
        });
    }
}
