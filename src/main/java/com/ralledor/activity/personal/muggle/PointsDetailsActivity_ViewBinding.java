/*
 * Fills PointsDetailsActivity's three annotated view fields from its layout and routes the back
 * button's clicks to its onClick; unbind reverses both. Lookups throw with the field name when an
 * id is missing or the view type differs. Only the back view is kept, since it is the one view
 * with a listener to detach.
 */
package com.ralledor.activity.personal.muggle;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralledor.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class PointsDetailsActivity_ViewBinding implements Unbinder
{
	private PointsDetailsActivity target;
	
	private View backView;
	
	@UiThread
	public PointsDetailsActivity_ViewBinding(PointsDetailsActivity target)
	{
		// Uses the window's decor view, so this must run after the content view is set.
		this(target, target.getWindow().getDecorView());
	}
	
	@UiThread
	public PointsDetailsActivity_ViewBinding(final PointsDetailsActivity target, View source)
	{
		this.target = target;
		
		View view;
		target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
		target.mTVTitle = Utils.findRequiredViewAsType(source, R.id.tv_top_title, "field 'mTVTitle'", TextView.class);
		target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
		view = Utils.findRequiredView(source, R.id.img_top_back, "method 'onClick'");
		backView = view;
		// Debouncing drops repeat clicks until the next main-loop pass, so a fast double tap
		// finishes the activity only once.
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
		PointsDetailsActivity target = this.target;
		// A second unbind throws, because the first call nulls the target.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;
		
		target.mRecyclerView = null;
		target.mTVTitle = null;
		target.mRefreshLayout = null;
		
		backView.setOnClickListener(null);
		backView = null;
	}
}
