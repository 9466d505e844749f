/*
 * Drives a paged, pull-to-refresh list of UserList rows; subclasses choose the sort order. The
 * constructor inflates the view and wires the gestures, and setRecommendId stores the type id and
 * makes the first request. Each gesture sets mPageNo and mIsRefresh, then calls the subclass's
 * refreshDatas, which posts the shared params and passes the reply to handleData to stop the
 * spinner and merge rows.
 */
package com.ralledor.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ralledor.R;
import com.ralledor.adapter.UpFastestTarotAdapter;
import com.ralledor.common.Contants;
import com.ralledor.common.ErrCodeParser;
import com.ralledor.entity.UserList;
import com.ralledor.utils.UIUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

/**
 * 可下拉刷新、加载更多的列表界面，子类决定排序方式
 */
public abstract class UpFastestTarotHolder{
    private View mRootView;
    private SmartRefreshLayout mRefreshLayout;
    private ListView mListView;
    private TextView title;
    /**
     * 1-based page index; handleData steps it back when a load-more gets no data.
     */
    protected int mPageNo = 1;
    protected int mPageLimit = 10;
    /**
     * Starts false, so the first request from setRecommendId ends with finishLoadmore and appends
     * to the empty list.
     */
    protected boolean mIsRefresh = false;
    private View emptyView;

    private UpFastestTarotAdapter adapter;
    private List<UserList> mTarotList = new ArrayList<>();
    /**
     * Shared by every request; each refreshDatas clears it before adding its values.
     */
    public RequestParams params = new RequestParams(Contants.GET_MORETAROT);

    public String id;
private Context mContext;


    public UpFastestTarotHolder(Context context) {
        // Stored before initView runs, because the adapter built there takes this context.
        mContext = context;
        initView();
    }

    /**
     * 设置请求用的id并加载数据
     */
    public void setRecommendId(String id) {
        this.id = id;
        refreshDatas();
    }
    public View getRootView() {
        return mRootView;
    }

    public View initView() {
        mRootView = View.inflate(UIUtils.getContext(), R.layout.activity_questionlist, null);
        title = mRootView.findViewById(R.id.tv_top_title);
        emptyView = mRootView.findViewById(R.id.include_questionlist_empty);
        mRefreshLayout = mRootView.findViewById(R.id.refreshLayout);
        mListView = mRootView.findViewById(R.id.lv_questionlist);
        // The ListView shows this layout whenever the adapter has no rows.
        mListView.setEmptyView(emptyView);

        adapter = new UpFastestTarotAdapter(mContext, mTarotList);
        mListView.setAdapter(adapter);

        //设置下拉刷新和加载更多数据
        mRefreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {

                mIsRefresh = false;
                mPageNo++;
                refreshDatas();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mIsRefresh = true;
                // Back to page 1, with load-more re-enabled since a short page may have turned it
                // off.
                mPageNo = 1;
                mRefreshLayout.setLoadmoreFinished(false);
                mRefreshLayout.setEnableLoadmore(true);
                refreshDatas();
            }
        });
        return mRootView;

    }

    public abstract  void refreshDatas();


    protected void handleData(String data){
        if(mIsRefresh){
            mRefreshLayout.finishRefresh();
        }else {
            mRefreshLayout.finishLoadmore();
        }
        // An empty string means no rows; otherwise it is parsed as a JSON array of UserList.
        String dataS = ErrCodeParser.parseErrCode(data);
        if(!TextUtils.isEmpty(dataS)){
            List<UserList> dataList = JSON.parseArray(dataS, UserList.class);
            if (mIsRefresh){
                mTarotList.clear();
            }
            mTarotList.addAll(dataList);
            adapter.notifyDataSetChanged();
            //判断是否所有数据都加载完
            if(dataList.size()<mPageLimit){
                // e.g. with limit 10, a reply of 4 rows marks the list complete.
                mRefreshLayout.setLoadmoreFinished(true);
                mRefreshLayout.setEnableLoadmore(false);
            }
        }else if(!mIsRefresh && mPageNo > 1){
            // Undoes onLoadmore's increment, e.g. page 3 back to 2, so the next load-more asks for
            // the same page again; page 1 is never stepped back.
            mPageNo--;
        }


    }


}
