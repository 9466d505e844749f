/*
 * Connects MyPointsActivity's annotated fields and click handler to the views of its layout, and
 * unbind undoes this. Each required lookup throws if the id is missing or the view has the wrong
 * type, naming the field in the message. Three views (details, back, rule) get listeners that
 * forward to the same onClick. The binding keeps references to them so unbind can detach those
 * listeners.
 */
package com.ralledor.activity.personal.muggle;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralledor.R;

public class MyPointsActivity_ViewBinding implements Unbinder
{
	private MyPointsActivity target;
	
	private View backView;
	private View detailsView;
	private View ruleView;
	
	@UiThread
	public MyPointsActivity_ViewBinding(MyPointsActivity target)
	{
		// Binds against the window's decor view, so the content view must already be set.
		this(target, target.getWindow().getDecorView());
	}
	
	@UiThread
	public MyPointsActivity_ViewBinding(final MyPointsActivity target, View source)
	{
		this.target = target;
		
		View view;
		target.mTvPoints = Utils.findRequiredViewAsType(source, R.id.tv_points, "field 'mTvPoints'", TextView.class);
		view = Utils.findRequiredView(source, R.id.tv_details, "field 'mTvDetails' and method 'onClick'");
		target.mTvDetails = Utils.castView(view, R.id.tv_details, "field 'mTvDetails'", TextView.class);
		detailsView = view;
		// DebouncingOnClickListener drops further clicks until the next main-loop pass, so a fast
		// double tap fires only once.
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View v)
			{
				target.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onClick'");
		target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
		backView = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View v)
			{
				target.onClick(v);
			}
		});
		target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", TabLayout.class);
		target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
		// tv_rule has no field in the activity. It is looked up only to attach the click listener.
		view = Utils.findRequiredView(source, R.id.tv_rule, "method 'onClick'");
		ruleView = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View v)
			{
				target.onClick(v);
			}
		});
	}
	
	@Override
	@CallSuper
	public void unbind()
	{
		MyPointsActivity target = this.target;
		// Unbinding twice throws, because the target reference is cleared on the first call.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;
		
		target.mTvPoints = null;
		target.mTvDetails = null;
		target.mIvBack = null;
		target.mTabLayout = null;
		target.mViewPager = null;
		
		detailsView.setOnClickListener(null);
		detailsView = null;
		backView.setOnClickListener(null);
		backView = null;
		ruleView.setOnClickListener(null);
		ruleView = null;
	}
}
