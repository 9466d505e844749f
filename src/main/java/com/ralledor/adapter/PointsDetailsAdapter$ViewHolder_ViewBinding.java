/*
 * Binds the task name, award and date fields of a points-detail row holder to views found by id in
 * the row layout. unbind clears them and may be called only once.
 */
package com.ralledor.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralledor.R;

public class PointsDetailsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PointsDetailsAdapter.ViewHolder target;

  @UiThread
  public PointsDetailsAdapter$ViewHolder_ViewBinding(PointsDetailsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // A missing id or wrong view type makes findRequiredViewAsType throw, naming the quoted field.
    target.mTvTaskName = Utils.findRequiredViewAsType(source, R.id.tv_task_name, "field 'mTvTaskName'", TextView.class);
    target.mTvAward = Utils.findRequiredViewAsType(source, R.id.tv_award, "field 'mTvAward'", TextView.class);
    target.mTvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'mTvDate'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PointsDetailsAdapter.ViewHolder target = this.target;
    // Throws on a second call, because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTaskName = null;
    target.mTvAward = null;
    target.mTvDate = null;
  }
}
