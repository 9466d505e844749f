/*
 * Binds a ServiceCommentActivity to its layout. The constructor finds the comment list, title text
 * and refresh layout by id, stores them in the activity's fields, and routes back-button clicks to
 * the activity's onClick. unbind undoes all of this and may run only once.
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

public class ServiceCommentActivity_ViewBinding implements Unbinder {
  private ServiceCommentActivity target;

  private View imgTopBack;

  @UiThread
  public ServiceCommentActivity_ViewBinding(ServiceCommentActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ServiceCommentActivity_ViewBinding(final ServiceCommentActivity target, View source) {
    this.target = target;

    View view;
    target.mRecyCommentList = Utils.findRequiredViewAsType(source, R.id.recy_comment_list, "field 'mRecyCommentList'", RecyclerView.class);
    target.mTVTitle = Utils.findRequiredViewAsType(source, R.id.tv_top_title, "field 'mTVTitle'", TextView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.img_top_back, "method 'onClick'");
    imgTopBack = view;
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
    ServiceCommentActivity target = this.target;
    // Nulling target first makes a second unbind fail fast instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyCommentList = null;
    target.mTVTitle = null;
    target.mRefreshLayout = null;

    // Removing the listener stops the back view from keeping the finished activity reachable
    // through the listener.
    imgTopBack.setOnClickListener(null);
    imgTopBack = null;
  }
}
