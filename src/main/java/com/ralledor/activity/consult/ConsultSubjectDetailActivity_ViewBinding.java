/*
 * Binds ConsultSubjectDetailActivity's title, list and refresh layout by id, and routes back-image
 * clicks through a debounced listener to onClick. unbind clears those fields and detaches the
 * listener, and it throws if called a second time.
 */
package com.ralledor.activity.consult;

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

public class ConsultSubjectDetailActivity_ViewBinding implements Unbinder {
  private ConsultSubjectDetailActivity target;

  /**
   * Kept only so unbind can remove the back image's listener.
   */
  private View view2131296641;

  @UiThread
  public ConsultSubjectDetailActivity_ViewBinding(ConsultSubjectDetailActivity target) {
    // Searches the whole window by using the decor view as root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConsultSubjectDetailActivity_ViewBinding(final ConsultSubjectDetailActivity target,
      View source) {
    this.target = target;

    View view;
    // A missing id or a wrong view type fails here, at bind time, not later.
    target.mTvTopTitle = Utils.findRequiredViewAsType(source, R.id.tv_top_title, "field 'mTvTopTitle'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.img_top_back, "method 'onClick'");
    view2131296641 = view;
    // Rapid repeat taps are dropped before onClick is called.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ConsultSubjectDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first is what lets a repeated unbind be detected.
    this.target = null;

    target.mTvTopTitle = null;
    target.mRecyclerView = null;
    target.mRefreshLayout = null;

    view2131296641.setOnClickListener(null);
    view2131296641 = null;
  }
}
