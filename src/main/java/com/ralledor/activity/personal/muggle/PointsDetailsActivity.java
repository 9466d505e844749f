/*
 * Shows a paged list of points records in a RecyclerView with pull-to-refresh and load-more. Both
 * gestures and the first load go through loadPointsDetails, which sends a token-carrying GET with
 * the page number. The callback takes the current page and the page count from the response and
 * turns load-more off on the last page. It then either replaces the shared list the adapter
 * displays (refresh) or appends to it. mIsRefresh, set by the gesture before the call, decides
 * which indicator is closed and whether the list is cleared.
 */
package com.ralledor.activity.personal.muggle;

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
import com.ralledor.adapter.PointsDetailsAdapter;
import com.ralledor.common.ErrCodeParser;
import com.ralledor.common.NBaseActivity;
import com.ralledor.entity.PointsDetailsEntity;
import com.ralledor.request.NRequestCallback;
import com.ralledor.request.RequestUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

/*
 * 积分明细页面
 * */
public class PointsDetailsActivity extends NBaseActivity
{
	@BindView(R.id.tv_top_title)
	TextView                  mTVTitle;
	@BindView(R.id.recyclerView)
	RecyclerView              mRecyclerView;
	@BindView(R.id.refreshLayout)
	SmartRefreshLayout        mRefreshLayout;
	private PointsDetailsAdapter mAdapter;
	private List<PointsDetailsEntity> mDetailsList = new ArrayList<>();//积分记录集合
	private RequestParams mParams;
	private int mPageCount = 1;
	/**
	 * The last page the server reported. Requests send it, and the callback overwrites it with the
	 * response's page.
	 */
	private int mPageNo    = 1;
	private boolean mIsRefresh = false;
	
	@Override
	protected void initView()
	{
		mTVTitle.setText("麻豆明细");
		mParams = new RequestParams("https://app.service.example/index.php/Api/Integral/IntegralList");
		mAdapter = new PointsDetailsAdapter(this, mDetailsList);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		mRecyclerView.setAdapter(mAdapter);
		mRefreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener()
		{
			@Override
			public void onLoadmore(RefreshLayout refreshlayout)
			{
				mIsRefresh = false;
				// The next page number is in place only while loadPointsDetails copies it into the
				// parameters. It is restored right after, because the request is asynchronous and
				// the callback sets mPageNo from the response.
				mPageNo += 1;
				loadPointsDetails();
				mPageNo -= 1;
			}
			
			@Override
			public void onRefresh(RefreshLayout refreshlayout)
			{
				mIsRefresh = true;
				mPageNo = 1;
				// Re-enables load-more, which may have been switched off when the last page was
				// reached.
				mRefreshLayout.setLoadmoreFinished(false);
				loadPointsDetails();
			}
		});
		loadPointsDetails();
	}
	
	private void loadPointsDetails()
	{
		// Clearing first keeps a single page parameter per request instead of adding another one
		// each time.
		mParams.clearParams();
		mParams.addParameter("page", mPageNo);
		RequestUtil.requestGetWithToken(mParams, new NRequestCallback()
		{
			@Override
			public void onRequestSuccess(String jsonData)
			{
				if (mIsRefresh)
				{
					mRefreshLayout.finishRefresh();
				}else{
					mRefreshLayout.finishLoadmore();
				}
				String parsed = ErrCodeParser.parseErrCode(jsonData);
				if (!TextUtils.isEmpty(parsed))
				{
					JSONObject obj = JSON.parseObject(parsed);
					mPageCount = obj.getIntValue("page_count");
					mPageNo = obj.getIntValue("page");
					// Example: page_count 3 with page 3 turns load-more off, while page 2 leaves
					// it on.
					if (mPageNo >= mPageCount)
					{
						mRefreshLayout.setLoadmoreFinished(true);
					}
					List<PointsDetailsEntity> list = JSON.parseArray(obj.getString("list"), PointsDetailsEntity.class);
					if (mIsRefresh)
					{
						// Old records are dropped only after the refreshed page arrives, so the
						// list stays visible while loading.
						mDetailsList.clear();
					}
					mDetailsList.addAll(list);
					mAdapter.notifyDataSetChanged();
				}
			}
		});
	}
	
	@Override
	protected int setLayoutId()
	{
		return R.layout.activity_points_details;
	}
	
	@OnClick(R.id.img_top_back)
	@Instrumented
	public void onClick(View view)
	{
		VdsAgent.onClick(this, view);
		if (view.getId() == R.id.img_top_back)
		{
			finish();
		}
	}
}
