/*
 * Binds ChooseOrderRefundReasonDialog to its inflated view. It looks up the reason list, wires the
 * close button to onViewClicked, and undoes both in unbind.
 */
package com.ralledor.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralledor.R;

public class ChooseOrderRefundReasonDialog_ViewBinding implements Unbinder {
  private ChooseOrderRefundReasonDialog target;

  private View btnCloseView;

  @UiThread
  public ChooseOrderRefundReasonDialog_ViewBinding(final ChooseOrderRefundReasonDialog target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or has another type, with the field named
    // in the message.
    target.mRecyReason = Utils.findRequiredViewAsType(source, R.id.recy_reason, "field 'mRecyReason'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_close, "method 'onViewClicked'");
    btnCloseView = view;
    // The debouncing listener ignores rapid repeat clicks before forwarding one to the dialog.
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
    ChooseOrderRefundReasonDialog target = this.target;
    // target doubles as the bound flag: it is null after the first unbind, so a second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyReason = null;

    // The listener is removed so the view no longer calls back into the dialog.
    btnCloseView.setOnClickListener(null);
    btnCloseView = null;
  }
}
