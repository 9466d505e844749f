/*
 * Shows a paged list of answered questions. Each page is fetched with a POST carrying uid, token,
 * page and limit, and the reply is passed through ErrCodeParser and parsed as a JSON array of
 * QuestionListBean. Pull-to-refresh resets to page 1 and replaces the list, while load-more
 * advances the page and appends. The adapter and the request callback share one list. initView
 * must run before initData, because the callback uses the refresh layout and adapter that initView
 * creates.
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

public class AnswerPager extends BasePager {
  private View view;
  private QuestionListAdapter mListAdapter;
  /**
   * This is the list the adapter was built on, so it is changed in place and followed by
   * notifyDataSetChanged, never replaced with a new list.
   */
  private List<QuestionListBean> mQuestionLists = new ArrayList<>();
  private SmartRefreshLayout mRefreshLayout;
  /**
   * Page numbers start at 1. onRefresh resets the counter to 1 and onLoadmore increases it by one
   * before each request.
   */
  private int mPageNo = 1;
  private int mPageLimit = 10;
  /**
   * Tells the shared callback whether to end the refresh or the load-more indicator, and whether
   * to clear old items. The first load from initData runs with false, so its items are appended to
   * the empty list.
   */
  private boolean mIsRefresh = false;
  /**
   * One RequestParams object is reused for every request. refreshDatas clears it first, so the
   * previous page number does not stay in the request.
   */
  private RequestParams listParams = new RequestParams(Contants.GET_ANSERED_QUESTION_URI);

  public AnswerPager(Context activity) {
    super(activity);
  }

  @Override
  public View initView() {
    view = View.inflate(c, R.layout.activity_questionlist, null);
    View emptyView = UIUtils.bind(view, R.id.include_questionlist_empty);
    mRefreshLayout = view.findViewById(R.id.refreshLayout);
    ListView list = UIUtils.bind(view, R.id.lv_questionlist);
    // The empty layout is shown in place of the list whenever the adapter has no rows.
    list.setEmptyView(emptyView);
    mListAdapter = new QuestionListAdapter(c, mQuestionLists);
    list.setAdapter(mListAdapter);
    list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      @Instrumented
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VdsAgent.onItemClick(this, parent, view, position, id);
        Intent intent = new Intent(c, QuestionDetailsActivity.class);
        // position indexes the same list the adapter displays, so the clicked row's question id is
        // passed to the details screen.
        intent.putExtra("question_id", mQuestionLists.get(position).getQuestion_id());
        c.startActivity(intent);
      }
    });
    mRefreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
      @Override
      public void onLoadmore(RefreshLayout refreshlayout) {
        // Load-more keeps the current items and asks for the next page. After page 1, the first
        // load-more requests page 2.
        mIsRefresh = false;
        mPageNo++;
        refreshDatas();
      }

      @Override
      public void onRefresh(RefreshLayout refreshlayout) {
        mIsRefresh = true;
        mPageNo = 1;
        // Undoes both switches that a previous short page may have turned off, so load-more works
        // again after a refresh.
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
    listParams.addParameter("page", mPageNo);
    listParams.addParameter("limit", mPageLimit);
    RequestUtil.requestPost(listParams, new NRequestCallback() {
      @Override
      public void onRequestSuccess(String result) {
        // The matching indicator is stopped before the body is inspected, so it also stops when
        // the parsed result is empty.
        if (mIsRefresh)
          mRefreshLayout.finishRefresh();
        else
          mRefreshLayout.finishLoadmore();
        result = ErrCodeParser.parseErrCode(result);
        // When the parser returns empty, the list and the load-more state are left as they were,
        // so an empty reply to a refresh keeps the old items on screen.
        if (!TextUtils.isEmpty(result)) {
          List<QuestionListBean> listMap = JSON.parseArray(result, QuestionListBean.class);
          if (mIsRefresh)
            mQuestionLists.clear();
          mQuestionLists.addAll(listMap);
          mListAdapter.notifyDataSetChanged();
          // a short page means there is nothing more to load
          if (listMap.size() < mPageLimit) {
            // With a limit of 10, a page of 7 items turns load-more off. A full page of 10 leaves
            // it on, and the next fetch decides again.
            mRefreshLayout.setLoadmoreFinished(true);
            mRefreshLayout.setEnableLoadmore(false);
          }
        }
      }
    });
  }
}
