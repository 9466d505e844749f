/*
 * Binds HomepageSignInDialog to its inflated view. It fills the step view and the two text fields,
 * sends close-icon clicks to onClick, and clears all of this in unbind.
 */
package com.ralledor.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralledor.R;
import com.ralledor.widget.SignInStepView;

public class HomepageSignInDialog_ViewBinding implements Unbinder {
  private HomepageSignInDialog target;

  private View ivCloseDialogView;

  @UiThread
  public HomepageSignInDialog_ViewBinding(final HomepageSignInDialog target, View source) {
    this.target = target;

    // Each required view must exist with the given type, or binding throws with the field named in
    // the message.
    target.mSignInStepView = Utils.findRequiredViewAsType(source, R.id.step_view, "field 'mSignInStepView'", SignInStepView.class);
    target.mTvContinuousSignIn = Utils.findRequiredViewAsType(source, R.id.tv_continuous_sign_in, "field 'mTvContinuousSignIn'", TextView.class);
    target.mTvPoints = Utils.findRequiredViewAsType(source, R.id.tv_points, "field 'mTvPoints'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_close_dialog, "method 'onClick'");
    ivCloseDialogView = view;
    // The debouncing listener ignores rapid repeat clicks, so one tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomepageSignInDialog target = this.target;
    // target doubles as the bound flag, so a second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSignInStepView = null;
    target.mTvContinuousSignIn = null;
    target.mTvPoints = null;

    // Removing the listener stops the close view from calling back into the dialog once unbound.
    ivCloseDialogView.setOnClickListener(null);
    ivCloseDialogView = null;
  }
}
