/*
 * Shows a paged, pull-to-refresh list of articles. Each load sends the current page and limit in a
 * token-authenticated GET. Pulling down resets to page 1 and replaces the list. Loading more
 * advances the page and appends to it. The server's page and page_count replies set the current
 * page and turn load-more off on the last page.
 */
package com.ralledor.activity.article;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ralledor.R;
import com.ralledor.adapter.ArticleListAdapter;
import com.ralledor.common.ErrCodeParser;
import com.ralledor.common.NBaseActivity;
import com.ralledor.entity.ArticleEntity;
import com.ralledor.request.NRequestCallback;
import com.ralledor.request.RequestUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

public class ArticleListActivity extends NBaseActivity {
    
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.tv_top_title)
    TextView mTVTitle;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;

    private RequestParams mParams;

    /**
     * The same list instance is handed to the adapter, so it is changed in place and then
     * notifyDataSetChanged is called.
     */
    private List<ArticleEntity> mArticleList = new ArrayList<>();

    private ArticleListAdapter mAdapter;

    /**
     * Total page count as last reported by the server.
     */
    private int mPageCount = 1;
    /**
     * One-based page to request; after each successful load it is overwritten with the page the
     * server reports.
     */
    private int mPageNo = 1;
    private int mPageLimit = 10;

    /**
     * True for a pull-to-refresh load. It chooses finishRefresh over finishLoadmore and
     * clear-then-add over append.
     */
    private boolean mIsRefresh = false;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_article_list;
    }

    @Override
    protected void initView() {
        mTVTitle.setText("每日好文");
        // One RequestParams object is reused for every page request.
        mParams = new RequestParams("https://app.service.example/index.php/Api/cms/articleList");
        mAdapter = new ArticleListAdapter(this, mArticleList);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mRecyclerView.setAdapter(mAdapter);
        mRefreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                mIsRefresh = false;
                // Advanced before the request, for example from 2 to 3 when page 2 is showing.
                mPageNo++;
                loadArticleList();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                mIsRefresh = true;
                mPageNo = 1;
                // Re-enables load-more, which may have been turned off when the last page was
                // reached.
                mRefreshLayout.setLoadmoreFinished(false);
                loadArticleList();
            }
        });
        // The first load runs with mIsRefresh false, so it ends through finishLoadmore and appends
        // to the empty list.
        loadArticleList();
    }

    private void loadArticleList() {
        // Clearing first stops page and limit from piling up as repeated parameters on the reused
        // object.
        mParams.clearParams();
        mParams.addParameter("page", mPageNo);
        mParams.addParameter("limit", mPageLimit);
        RequestUtil.requestGetWithToken(mParams, new NRequestCallback() {
            @Override
            public void onRequestSuccess(String response) {
                if (mIsRefresh) {
                    // The spinner stops before parsing, so it stops even when the reply yields no
                    // data.
                    mRefreshLayout.finishRefresh();
                } else {
                    mRefreshLayout.finishLoadmore();
                }
                String data = ErrCodeParser.parseErrCode(response);
                // With empty data the list is left unchanged.
                if (!TextUtils.isEmpty(data)) {
                    JSONObject jsonObject = JSON.parseObject(data);
                    mPageCount = jsonObject.getIntValue("page_count");
                    mPageNo = jsonObject.getIntValue("page");
                    // For example, page 3 with page_count 3 turns load-more off; page 2 of 3
                    // leaves it on.
                    if (mPageNo >= mPageCount) {
                        mRefreshLayout.setLoadmoreFinished(true);
                    }
                    List<ArticleEntity> array = JSON.parseArray(jsonObject.getString("list"), ArticleEntity.class);
                    // On refresh the old items are cleared only after the new page arrives, so
                    // they stay visible while the request runs.
                    if (mIsRefresh) {
                        mArticleList.clear();
                    }
                    mArticleList.addAll(array);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @OnClick({
            R.id.img_top_back
    })
    @Instrumented
    public void onClick(View view) {
        // The click is passed to the VdsAgent analytics hook before it is handled.
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.img_top_back:
                finish();
                break;
        }
    }
}
