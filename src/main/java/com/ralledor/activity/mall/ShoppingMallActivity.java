/*
 * Shows a paged two-column grid of goods fetched over HTTP, with pull-to-refresh and load-more.
 * initView sets up the list and the refresh listener, then loads the first page. Both gestures set
 * mPageNo and mIsRefresh before calling loadGoodsList. Its callback reads those same fields to
 * decide whether to end the refresh or the load-more animation, and whether to replace or append
 * to mGoodsList. One RequestParams object is reused for every page.
 */
package com.ralledor.activity.mall;

import android.support.v7.widget.GridLayoutManager;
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
import com.ralledor.adapter.ShoppingMallGoodsListAdapter;
import com.ralledor.common.ErrCodeParser;
import com.ralledor.common.NBaseActivity;
import com.ralledor.entity.GoodsEntity;
import com.ralledor.other.GridSpaceItemDecoration;
import com.ralledor.request.NRequestCallback;
import com.ralledor.request.RequestUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

public class ShoppingMallActivity extends NBaseActivity {
    @BindView(R.id.tv_top_title) TextView            mTvTopTitle;
    @BindView(R.id.recyclerView) RecyclerView        mRecyclerView;
    @BindView(R.id.refreshLayout) SmartRefreshLayout mRefreshLayout;
    
    private RequestParams mParams;
    
    private ShoppingMallGoodsListAdapter   mAdapter;
    /**
     * Shared with the adapter by reference, so it is changed in place and followed by
     * notifyDataSetChanged rather than being replaced.
     */
    private List<GoodsEntity>              mGoodsList     = new ArrayList<>();
    private int                            mPageNo        = 1;
    /**
     * Page size sent to the server, and also the threshold used to detect the last page.
     */
    private int                            mPageLimit     = 10;
    
    /**
     * Tells the shared response callback which gesture started the request, so it must be set
     * before each loadGoodsList call.
     */
    private boolean                        mIsRefresh     = false;
    
    @Override
    protected void initView() {
        mTvTopTitle.setText("幸运铺");
        
        mParams = new RequestParams("https://api.shop.example/v4/shop/goods_list");
        
        mAdapter = new ShoppingMallGoodsListAdapter(mGoodsList);
        
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.addFooterView(getFooterView());
        mRecyclerView.addItemDecoration(new GridSpaceItemDecoration(this, 16));
        
        mRefreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                mIsRefresh = false;
                // The page number is advanced before the request, e.g. from 1 to 2, and the new
                // items are appended to the list.
                mPageNo += 1;
                loadGoodsList();
            }
            
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                mIsRefresh = true;
                mPageNo = 1;
                
                // A short page earlier may have disabled load-more; a refresh starts again from
                // page 1, so load-more is re-enabled here.
                mRefreshLayout.setLoadmoreFinished(false);
                mRefreshLayout.setEnableLoadmore(true);
                
                loadGoodsList();
            }
        });
        
        // The first load runs with mPageNo 1 and mIsRefresh false, so it ends the load-more
        // animation and appends to the empty list.
        loadGoodsList();
    }
    
    private View getFooterView() {
        // Passing the RecyclerView as parent with attachToRoot false lets the footer's layout
        // params resolve without attaching it; the adapter places the footer instead.
        View footerView = LayoutInflater.from(this).inflate(R.layout.footer_no_more_content, mRecyclerView, false);
        return footerView;
    }
    
    private void loadGoodsList() {
        // Clears the previous page's values so that page and page_size are not sent twice on the
        // reused params.
        mParams.clearParams();
        mParams.addParameter("page", mPageNo);
        mParams.addParameter("page_size", mPageLimit);
        
        RequestUtil.nRequestGet(mParams, new NRequestCallback() {
            @Override
            public void onRequestSuccess(String response) {
                // The animation is ended before parsing, so it stops even when the response yields
                // no items.
                if (mIsRefresh)
                    mRefreshLayout.finishRefresh();
                else
                    mRefreshLayout.finishLoadmore();
                
                // The value returned by parseErrCode is treated as the JSON array of goods; an
                // empty result leaves the list unchanged.
                String errCode = ErrCodeParser.parseErrCode(response);
                if (!TextUtils.isEmpty(errCode)) {
                    List<GoodsEntity> goodsList = JSON.parseArray(errCode, GoodsEntity.class);
                    if (null == goodsList)
                        return;
                    
                    // A short page means there is no more data: with mPageLimit 10, a page of 7
                    // items disables load-more until the next refresh.
                    if (goodsList.size() < mPageLimit) {
                        mRefreshLayout.setLoadmoreFinished(true);
                        mRefreshLayout.setEnableLoadmore(false);
                    }
                    
                    // Clearing only on refresh keeps earlier pages during load-more, and doing it
                    // after parsing keeps the old list when nothing parsed.
                    if (mIsRefresh)
                        mGoodsList.clear();
                    mGoodsList.addAll(goodsList);
                    
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }
    
    @OnClick(R.id.img_top_back)
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
        case R.id.img_top_back:
            finish();
            break;
        default:
            break;
        }
    }
    
    @Override
    protected int setLayoutId() {
        return R.layout.activity_shopping_mall;
    }
}
