/*
 * Shows the user's points above two tabs, an exchange area and a task area, held in a ViewPager
 * linked to a TabLayout. onCreate binds the views and builds the two fragments and the adapter. It
 * then makes one token-carrying POST, and the parsed entity feeds the exchange fragment, the task
 * list and the points count. The adapter keeps the fragment fields pointed at the instances it
 * actually attaches, so the response reaches the pages on screen. toTaskArea and setUserPoints let
 * other code switch to the task tab and replace the shown count.
 */
package com.ralledor.activity.personal.muggle;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ralledor.R;
import com.ralledor.activity.personal.WebRuleActivity;
import com.ralledor.common.ErrCodeParser;
import com.ralledor.entity.PointsExchangeEntity;
import com.ralledor.fragment.PointsExchangeFragment;
import com.ralledor.fragment.PointsTaskFragment;
import com.ralledor.request.NRequestCallback;
import com.ralledor.request.RequestUtil;
import com.ralledor.view.DialogLoading;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

/*
 * 我的积分页面
 * */
public class MyPointsActivity extends AppCompatActivity
{
	@BindView(R.id.tv_points)
	TextView               mTvPoints;//显示积分的TextView
	@BindView(R.id.tv_details)
	TextView               mTvDetails;//积分明细
	@BindView(R.id.iv_back)
	ImageView              mIvBack;//返回按钮
	@BindView(R.id.tabLayout)
	TabLayout              mTabLayout;
	@BindView(R.id.viewPager)
	ViewPager              mViewPager;//ViewPager
	/**
	 * Parallel lists: index 0 is the exchange tab and index 1 the task tab. The adapter shares
	 * these same list objects and writes into mFragmentList.
	 */
	private List<Fragment> mFragmentList = new ArrayList<>();//Fragment集合
	private List<String>   mTitleList    = new ArrayList<>();//标题集合
	private ViewPagerAdapter          mAdapter;
	private DialogLoading             mDialogLoading;
	private PointsExchangeFragment    mPointsExchangeFragment;//积分兑换的Fragment
	private PointsTaskFragment        mPointsTaskFragment;//积分任务的Fragment
	private PointsExchangeEntity      mPointsExchangeEntity;//积分兑换实体类
	private int                       mUserPoints;//用户积分
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_points);
		ButterKnife.bind(this);
		
		initView();
		loadData();
	}
	
	private void initView()
	{
		mTvPoints.getPaint().setFakeBoldText(true);
		mDialogLoading = new DialogLoading(this);
		
		mTitleList.add("兑换区");
		mTitleList.add("任务区");
		mPointsExchangeFragment = new PointsExchangeFragment();
		mPointsTaskFragment = new PointsTaskFragment();
		mFragmentList.add(mPointsExchangeFragment);
		mFragmentList.add(mPointsTaskFragment);
		// setupWithViewPager below rebuilds the tabs from the adapter's page titles, which come
		// from this same list, so these tabs are replaced.
		for (int i = 0; i < mTitleList.size(); i++)
		{
			mTabLayout.addTab(mTabLayout.newTab().setText(mTitleList.get(i)));
		}
		
		mAdapter = new ViewPagerAdapter(getSupportFragmentManager(), mFragmentList, mTitleList);
		mViewPager.setAdapter(mAdapter);
		mTabLayout.setupWithViewPager(mViewPager);
	}
	
	private void loadData()
	{
		mDialogLoading.show();
		RequestParams requestParams = new RequestParams("https://app.service.example/index.php/Api/Integral/IntegralConversion");
		RequestUtil.requestPostWithToken(requestParams, new NRequestCallback()
		{
			@Override
			public void onRequestSuccess(String jsonData)
			{
				// The dialog is closed before parsing, so it goes away even when the response
				// yields no entity.
				mDialogLoading.dismiss();
				String parsed = ErrCodeParser.parseErrCode(jsonData);
				mPointsExchangeEntity = JSON.parseObject(parsed, PointsExchangeEntity.class);
				// A null entity leaves the fragments and the count unchanged.
				if (mPointsExchangeEntity != null)
				{
					mPointsExchangeFragment.setData(mPointsExchangeEntity);
					mPointsTaskFragment.addDataList(mPointsExchangeEntity.getTaskarea());
					//用户积分
					mUserPoints = mPointsExchangeEntity.getPoints();
					// Appending "" turns the int into text, because setText(int) would read the
					// number as a string resource id.
					mTvPoints.setText(mUserPoints + "");
				}
			}
		});
	}
	
	public void toTaskArea()
	{
		//切换到任务区
		mViewPager.setCurrentItem(1, true);
	}
	
	public void setUserPoints(int userPoints)
	{
		mUserPoints = userPoints;
		mTvPoints.setText(mUserPoints + "");
	}
	
	@OnClick({R.id.iv_back, R.id.tv_details, R.id.tv_rule})
	@Instrumented
	public void onClick(View view)
	{
		VdsAgent.onClick(this, view);
		int id = view.getId();
		switch (id)
		{
			case R.id.iv_back://返回按钮
				finish();
				break;
			case R.id.tv_details:
				//积分明细
				startActivity(new Intent(this, PointsDetailsActivity.class));
				break;
			case R.id.tv_rule:
				//麻豆规则
				//积分说明
				WebRuleActivity.actionStart(this, "麻豆规则", "http://app.service.example/index.php/Api/Share/integraldescrition");
				break;
		}
	}
	
	/*
	 * ViewPager适配器
	 * */
	class ViewPagerAdapter extends FragmentStatePagerAdapter
	{
		private List<Fragment> mFragments;
		private List<String>   mTitles;
		
		public ViewPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles)
		{
			super(fm);
			mFragments = fragments;
			mTitles = titles;
		}
		
		@Override
		public Fragment getItem(int position)
		{
			return mFragments.get(position);
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position)
		{
			// The superclass may return a fragment restored from saved state instead of calling
			// getItem. The list slot and the activity's fragment field are therefore replaced with
			// the instance really attached; otherwise loadData would feed fragments that are not
			// shown.
			Fragment fragment = (Fragment) super.instantiateItem(container, position);
			mFragments.set(position, fragment);
			if (fragment instanceof PointsExchangeFragment)
			{
				mPointsExchangeFragment = (PointsExchangeFragment) fragment;
			}
			else if (fragment instanceof PointsTaskFragment)
			{
				mPointsTaskFragment = (PointsTaskFragment) fragment;
			}
			return fragment;
		}
		
		@Override
		public int getCount()
		{
			return mFragments.size();
		}
		
		@Override
		public CharSequence getPageTitle(int position)
		{
			return mTitles.get(position);
		}
	}
}
