/*
 * Connects the dialog's list, price label and two clickable views to the inflated layout, and
 * undoes all of it on unbind. ButterKnife.bind in the dialog creates this object and returns it as
 * the Unbinder that onDestroyView calls.
 */
package com.ralledor.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralledor.R;

public class SelectConsultServiceDialog_bak_ViewBinding implements Unbinder {
  private SelectConsultServiceDialog_bak target;

  private View viewIvClose;

  private View viewTvCommit;

  @UiThread
  public SelectConsultServiceDialog_bak_ViewBinding(final SelectConsultServiceDialog_bak target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent from the layout or the view has the wrong
    // type.
    target.mRecyService = Utils.findRequiredViewAsType(source, R.id.recy_service, "field 'mRecyService'", RecyclerView.class);
    target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onViewClicked'");
    viewIvClose = view;
    // DebouncingOnClickListener drops rapid repeat clicks, and both views route to onViewClicked,
    // which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_commit, "method 'onViewClicked'");
    viewTvCommit = view;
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
    SelectConsultServiceDialog_bak target = this.target;
    // Clearing target first makes a second unbind call throw instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyService = null;
    target.mTvPrice = null;

    // Removing the listeners stops the views from keeping the dialog reachable after its view is
    // destroyed.
    viewIvClose.setOnClickListener(null);
    viewIvClose = null;
    viewTvCommit.setOnClickListener(null);
    viewTvCommit = null;
  }
}
