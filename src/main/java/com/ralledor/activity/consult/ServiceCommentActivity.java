/*
 * Shows a paged list of user comments for the uid passed as tarot_uid, which actionStart puts into
 * the intent. Every load reuses one request object, refilled with the page number, uid and a page
 * size of 10. Pull-to-refresh resets to page 1 and replaces the list, while load-more advances the
 * page and appends. A page shorter than the limit turns load-more off until the next refresh.
 */
package com.ralledor.activity.consult;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ralledor.R;
import com.ralledor.adapter.ServiceCommentAdapter;
import com.ralledor.common.ErrCodeParser;
import com.ralledor.common.NBaseActivity;
import com.ralledor.entity.ServiceCommentEntity;
import com.ralledor.request.NRequestCallback;
import com.ralledor.request.RequestUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

public class ServiceCommentActivity extends NBaseActivity {
    @BindView(R.id.tv_top_title)
    TextView mTVTitle;
    @BindView(R.id.recy_comment_list)
    RecyclerView mRecyCommentList;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;

    private ServiceCommentAdapter mAdapter;
    private List<ServiceCommentEntity> mCommentList = new ArrayList<>();
    private RequestParams mParams;
    private String mTarotId;
    private int mPageCount = 1;
    /**
     * Page requested by the next load; it starts at 1, so the first load in initView fetches page
     * 1.
     */
    private int mPageNo = 1;
    private int mPageLimit = 10;
    /**
     * Set by the listener before each load so the shared callback knows whether to replace or
     * append, and which spinner to stop; the initial load runs with false.
     */
    private boolean mIsRefresh = false;

    public static void actionStart(Context context, String tarotUid) {
        Intent intent = new Intent(context, ServiceCommentActivity.class);
        intent.putExtra("tarot_uid", tarotUid);
        context.startActivity(intent);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_service_comment;
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        mTarotId = intent.getStringExtra("tarot_uid");
        mTVTitle.setText("用户评论");
        // One RequestParams object serves every load, which is why loadCommentList clears it
        // first.
        mParams = new RequestParams("https://api.tarot.example/v4/tarot/consult_feedback");

        mAdapter = new ServiceCommentAdapter(this, mCommentList);
        mRecyCommentList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyCommentList.setAdapter(mAdapter);
        mRefreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                mIsRefresh = false;
                mPageNo++;
                loadCommentList();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                mIsRefresh = true;
                mPageNo = 1;
                // A refresh re-enables load-more, which a short page may have turned off.
                mRefreshLayout.setLoadmoreFinished(false);
                mRefreshLayout.setEnableLoadmore(true);
                loadCommentList();
            }
        });
        loadCommentList();
    }

    private View getFooterView() {
        return LayoutInflater.from(this).inflate(R.layout.footer_no_more_content, mRecyCommentList, false);
    }

    private void loadCommentList() {
        // Clearing drops the previous page's values before the current page, uid and limit are
        // set.
        mParams.clearParams();
        mParams.addParameter("page", mPageNo);
        mParams.addParameter("tarot_uid", mTarotId);
        mParams.addParameter("limit", mPageLimit);
        RequestUtil.requestGetWithToken(mParams, new NRequestCallback() {
            @Override
            public void onRequestSuccess(String data) {
                // The spinner for the gesture that started this load is stopped before parsing, so
                // it stops even when the response carries no data.
                if (mIsRefresh) {
                    mRefreshLayout.finishRefresh();
                } else {
                    mRefreshLayout.finishLoadmore();
                }
                String parsedData = ErrCodeParser.parseErrCode(data);
                if (TextUtils.isEmpty(parsedData)) {
                    return;
                }
                List<ServiceCommentEntity> entityList = JSON.parseArray(parsedData, ServiceCommentEntity.class);
                // An empty page on refresh clears the list; on load-more it leaves the shown
                // comments as they are.
                if (entityList == null || entityList.isEmpty()) {
                    if (mIsRefresh) {
                        mCommentList.clear();
                        mAdapter.notifyDataSetChanged();
                    }
                    return;
                }
                // A short page is taken as the last one: e.g. 7 items with a limit of 10 ends
                // paging, while exactly 10 keeps load-more on.
                if (entityList.size() < mPageLimit) {
                    mRefreshLayout.setLoadmoreFinished(true);
                    mRefreshLayout.setEnableLoadmore(false);
                }
                // Refresh replaces the list contents; load-more appends to them.
                if (mIsRefresh) {
                    mCommentList.clear();
                }
                mCommentList.addAll(entityList);
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @OnClick(R.id.img_top_back)
    @Instrumented
    public void onClick(View view) {
        // The click is reported to the analytics agent before the back button closes the screen.
        VdsAgent.onClick(this, view);
        if (view.getId() == R.id.img_top_back) {
            finish();
        }
    }
}
