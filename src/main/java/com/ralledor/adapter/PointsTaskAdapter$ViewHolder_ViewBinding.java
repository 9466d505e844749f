/*
 * Binds the four view fields of a task row holder by id from the row view and clears them on
 * unbind. Each binding object unbinds once, and a second unbind throws because the stored target
 * is already null.
 */
package com.ralledor.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralledor.R;

public class PointsTaskAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PointsTaskAdapter.ViewHolder target;

  @UiThread
  public PointsTaskAdapter$ViewHolder_ViewBinding(PointsTaskAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mTvTaskName = Utils.findRequiredViewAsType(source, R.id.tv_task_name, "field 'mTvTaskName'", TextView.class);
    target.mTvAward = Utils.findRequiredViewAsType(source, R.id.tv_award, "field 'mTvAward'", TextView.class);
    // The task row container is bound as a RelativeLayout, so the layout's rl_task view must be
    // that type or the lookup throws.
    target.mRlTask = Utils.findRequiredViewAsType(source, R.id.rl_task, "field 'mRlTask'", RelativeLayout.class);
    target.mIvIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIvIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PointsTaskAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTaskName = null;
    target.mTvAward = null;
    target.mRlTask = null;
    target.mIvIcon = null;
  }
}
