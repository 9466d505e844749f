/*
 * Binds CouponAwardDialog to its inflated view. It fills the two image fields, sends clicks from
 * the close icon and the use button to onViewClicked, and clears all of this in unbind.
 */
package com.ralledor.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralledor.R;

public class CouponAwardDialog_ViewBinding implements Unbinder {
  private CouponAwardDialog target;

  private View ivCloseView;

  private View tvGoToUseView;

  @UiThread
  public CouponAwardDialog_ViewBinding(final CouponAwardDialog target, View source) {
    this.target = target;

    View view;
    // iv_close is both a field and a click target, so it is looked up once, cast to ImageView and
    // kept for clearing its listener.
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'mIvClose' and method 'onViewClicked'");
    target.mIvClose = Utils.castView(view, R.id.iv_close, "field 'mIvClose'", ImageView.class);
    ivCloseView = view;
    // The debouncing listener ignores rapid repeat clicks, so one tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mIvCoupon = Utils.findRequiredViewAsType(source, R.id.iv_coupon, "field 'mIvCoupon'", ImageView.class);
    // tv_go_to_use has no field; its view is kept only so unbind can clear its listener.
    view = Utils.findRequiredView(source, R.id.tv_go_to_use, "method 'onViewClicked'");
    tvGoToUseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CouponAwardDialog target = this.target;
    // target doubles as the bound flag, so unbinding twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the fields so the dialog holds no views after unbinding.
    target.mIvClose = null;
    target.mIvCoupon = null;

    ivCloseView.setOnClickListener(null);
    ivCloseView = null;

    tvGoToUseView.setOnClickListener(null);
    tvGoToUseView = null;
  }
}
