/*
 * Binds the six view fields of a points-exchange row holder by looking up each id in the row view,
 * and clears them again on unbind. The constructor must run first. Each binding object can unbind
 * only once, because unbind nulls the stored target and a second call throws.
 */
package com.ralledor.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralledor.R;

public class PointsExchangeAdapter$ExchangeViewHolder_ViewBinding implements Unbinder {
  private PointsExchangeAdapter.ExchangeViewHolder target;

  @UiThread
  public PointsExchangeAdapter$ExchangeViewHolder_ViewBinding(
      PointsExchangeAdapter.ExchangeViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is of another type, and the quoted field
    // name goes into that error message.
    target.mIvIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIvIcon'", ImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvMinSpend = Utils.findRequiredViewAsType(source, R.id.tv_min_spend, "field 'mTvMinSpend'", TextView.class);
    target.mTvPointsCost = Utils.findRequiredViewAsType(source, R.id.tv_points_cost, "field 'mTvPointsCost'", TextView.class);
    target.mTvExchange = Utils.findRequiredViewAsType(source, R.id.tv_exchange, "field 'mTvExchange'", TextView.class);
    target.mTvValidity = Utils.findRequiredViewAsType(source, R.id.tv_validity, "field 'mTvValidity'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PointsExchangeAdapter.ExchangeViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target before clearing the fields makes any later unbind fail the check above.
    this.target = null;

    target.mIvIcon = null;
    target.mTvName = null;
    target.mTvMinSpend = null;
    target.mTvPointsCost = null;
    target.mTvExchange = null;
    target.mTvValidity = null;
  }
}
