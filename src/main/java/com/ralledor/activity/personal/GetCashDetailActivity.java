/*
 * Lists account detail records page by page, with pull-to-refresh and load-more. mPageNo and
 * mIsRefresh are set by the refresh listener and read by refreshDatas and its callback. The
 * callback uses them to decide which gesture to finish and whether to replace or extend the list.
 * A page shorter than mPageLimit turns load-more off until the next refresh turns it back on.
 */
package com.ralledor.activity.personal;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ralledor.R;
import com.ralledor.activity.other.BaseActivity;
import com.ralledor.adapter.GetCashDetailAdapter;
import com.ralledor.common.ErrCodeParser;
import com.ralledor.entity.CashDetailBean;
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

@ContentView(R.layout.activity_getcash_detail)
public class GetCashDetailActivity extends BaseActivity {

    @ViewInject(R.id.tv_top_title)
    private TextView tvTitle;
    @ViewInject(R.id.img_top_back)
    private ImageView imgBack;
    @ViewInject(R.id.lv_getcash_detail)
    private ListView lvDetail;
    @ViewInject(R.id.include_cashdetail_empty)
    private View emptyView;
    @ViewInject(R.id.refreshLayout)
    private SmartRefreshLayout mRefreshLayout;
    private GetCashDetailAdapter mDetailAdapter;
    /**
     * Shared with the adapter and changed in place, so each change is followed by
     * notifyDataSetChanged.
     */
    private List<CashDetailBean> mDetailList = new ArrayList<>();
    /**
     * Page number starting at 1; the refresh listener resets it and load-more increments it.
     */
    private int mPageNo = 1;
    private int mPageLimit = 15;
    private RequestParams mParams;
    /**
     * Stays false for the first load, so that load appends and calls finishLoadmore.
     */
    private boolean mIsRefresh = false;

    @Override
    protected void initParams() {

        tvTitle.setText("账户明细");
        imgBack.setVisibility(View.VISIBLE);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                finish();
            }
        });


        mParams = new RequestParams("https://app.service.example/index.php/Api/Personal/accountDetails");
        // The empty view shows whenever the adapter has no rows, including before the first reply.
        lvDetail.setEmptyView(emptyView);
        mDetailAdapter = new GetCashDetailAdapter(this, mDetailList);
        lvDetail.setAdapter(mDetailAdapter);

        mRefreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                mIsRefresh = false;
                // Incremented before the request, so after page 1 the next request asks for page
                // 2.
                mPageNo++;
                refreshDatas();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mIsRefresh = true;
                mPageNo = 1;
                // Re-enables load-more that a short page turned off.
                mRefreshLayout.setLoadmoreFinished(false);
                mRefreshLayout.setEnableLoadmore(true);
                refreshDatas();
            }
        });

    }

    @Override
    protected void loadDatas() {
        // The loading dialog is shown only for the first load; gestures use the refresh layout's
        // own indicators.
        dialogLoading.show();
        refreshDatas();
    }

    public static void actionStart(Context context) {
        context.startActivity(new Intent(context, GetCashDetailActivity.class));
    }

    private void refreshDatas() {
        // Params are cleared and rebuilt on each call, so every request carries the current page
        // and the stored uid and token.
        mParams.clearParams();
        mParams.addParameter("uid", SharedPrefrencesUtil.instance().getUid());
        mParams.addParameter("token", SharedPrefrencesUtil.instance().getToken());
        mParams.addParameter("page", mPageNo);
        mParams.addParameter("limit", mPageLimit);
        RequestUtil.requestPost(mParams, new RequestCallback() {
            @Override
            public void onRequestSuccess(String result) {
                // Finishes the gesture before parsing, so the indicator stops even when
                // parseErrCode returns null.
                if (mIsRefresh) {
                    mRefreshLayout.finishRefresh();
                } else {
                    mRefreshLayout.finishLoadmore();
                }
                String jsonObject = ErrCodeParser.parseErrCode(result);
                if (jsonObject != null) {
                    List<CashDetailBean> bean = JSON.parseArray(jsonObject, CashDetailBean.class);
                    // Refresh replaces the rows with page 1; load-more appends the new page.
                    if (mIsRefresh) {
                        mDetailList.clear();
                    }
                    mDetailList.addAll(bean);
                    mDetailAdapter.notifyDataSetChanged();
                    // With a limit of 15, a page of 7 records marks the end, and load-more is
                    // turned off.
                    if (bean.size() < mPageLimit) {
                        mRefreshLayout.setLoadmoreFinished(true);
                        mRefreshLayout.setEnableLoadmore(false);
                    }
                }
                dialogLoading.dismiss();
            }
        });
    }
}
