/*
 * Shows a paged list of consult subjects that supports pull-to-refresh and load-more. initView
 * wires the list, the adapter built on mSubjectList, a footer and the refresh listener, then
 * starts the first load. Each load sends page and limit with a token-bearing GET. On success it
 * ends whichever gesture is pending, takes page and page_count from the response, turns off
 * load-more on the last page, and either replaces or appends the items. The first load runs with
 * mIsRefresh false, so its items are appended to the empty list.
 */
package com.ralledor.activity.consult;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ralledor.R;
import com.ralledor.adapter.ConsultSubjectListAdapter;
import com.ralledor.common.ErrCodeParser;
import com.ralledor.common.NBaseActivity;
import com.ralledor.entity.ConsultSubjectEntity;
import com.ralledor.other.SpaceItemDecoration;
import com.ralledor.request.NRequestCallback;
import com.ralledor.request.RequestUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

/**
 * 描述：专题咨询 列表界面
 */

public class ConsultSubjectListActivity extends NBaseActivity {

    @BindView(R.id.tv_top_title)
    TextView mTVTitle;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;

    /**
     * Built once in initView and reused for every page request.
     */
    private RequestParams mParams;//请求参数
    private ConsultSubjectListAdapter mAdapter;//专题列表适配器
    /**
     * The same list instance is handed to the adapter, so loads change it in place and then notify
     * the adapter.
     */
    private List<ConsultSubjectEntity> mSubjectList = new ArrayList<>();//专题列表

    /**
     * Overwritten from the response's page_count on every successful load.
     */
    private int mPageCount = 1;//总页数
    /**
     * Load-more raises it and refresh resets it before the request, then the response's page value
     * replaces it.
     */
    private int mPageNo = 1;//当前页1开始
    private int mPageLimit = 10;//每页显示数量
    /**
     * Chooses between finishRefresh and finishLoadmore, and between replacing and appending the
     * items.
     */
    private boolean mIsRefresh = false;//是否下拉刷新

    @Override
    protected int setLayoutId() {
        return R.layout.activity_consult_subject_list;
    }

    @Override
    protected void initView() {
        mTVTitle.setText("咨询专题");
        mParams = new RequestParams("https://app.backend.example/index.php/Api/index/getSpecialList");
        mAdapter = new ConsultSubjectListAdapter(this, 22, mSubjectList);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(mAdapter);
        // Added once, so the no-more-content footer stays below the items on every page.
        mAdapter.addFooterView(getFooterView());
        SpaceItemDecoration decoration = new SpaceItemDecoration(this, 2, 20);
        mRecyclerView.addItemDecoration(decoration);
        mRefreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                mIsRefresh = false;
                mPageNo++;
                loadSubjectList();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                mIsRefresh = true;
                mPageNo = 1;
                // A refresh re-enables load-more because an earlier last-page response may have
                // turned it off.
                mRefreshLayout.setLoadmoreFinished(false);
                mRefreshLayout.setEnableLoadmore(true);
                loadSubjectList();
            }
        });
        loadSubjectList();
    }

    /**
     * 获取页脚的没有更多内容视图
     */
    private View getFooterView() {
        // Passing the list as parent gives the footer proper layout params, while attachToRoot
        // false leaves adding it to the adapter.
        return LayoutInflater.from(this).inflate(R.layout.footer_no_more_content,
                mRecyclerView, false);
    }

    /**
     * 获取专题列表
     */
    private void loadSubjectList() {
        // Clearing first stops page and limit from piling up as duplicates over repeated loads.
        mParams.clearParams();
        mParams.addParameter("page", mPageNo);
        mParams.addParameter("limit", mPageLimit);
        RequestUtil.requestGetWithToken(mParams, new NRequestCallback() {
            @Override
            public void onRequestSuccess(String response) {
                // Ends the spinner of the gesture that started this load, before the body is
                // parsed.
                if (mIsRefresh) {
                    mRefreshLayout.finishRefresh();
                } else {
                    mRefreshLayout.finishLoadmore();
                }
                final String data = ErrCodeParser.parseErrCode(response);
                // An empty result leaves the list, page counters and load-more state unchanged.
                if (!TextUtils.isEmpty(data)) {
                    JSONObject jsonObject = JSON.parseObject(data);
                    mPageCount = jsonObject.getIntValue("page_count");
                    mPageNo = jsonObject.getIntValue("page");
                    // For example, page 3 with page_count 3 gives 3 >= 3, so load-more is marked
                    // finished and turned off.
                    if (mPageNo >= mPageCount) {
                        //说明没有更多了
                        mRefreshLayout.setLoadmoreFinished(true);
                        mRefreshLayout.setEnableLoadmore(false);
                    }
                    List<ConsultSubjectEntity> subjectList =
                            JSON.parseArray(jsonObject.getString("list"), ConsultSubjectEntity.class);
                    // A refresh drops the old items so page 1 replaces them, and load-more appends
                    // to them instead.
                    if (mIsRefresh) {
                        mSubjectList.clear();
                    }
                    mSubjectList.addAll(subjectList);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @OnClick({R.id.img_top_back})
    @Instrumented
    public void onClick(View view) {
        // Reports the click to the GrowingIO agent before the click is handled.
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.img_top_back:
                finish();
                break;
        }
    }

}
