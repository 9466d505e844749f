/*
 * Binds ExampleActivity's title field and routes taps on the back arrow to its onViewClicked, then
 * clears both on unbind. The back arrow is kept only as a reference for removing its listener,
 * since the activity has no field for it.
 */
package com.ralledor.activity.personal.tarot;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralledor.R;

public class ExampleActivity_ViewBinding implements Unbinder {
  private ExampleActivity target;

  private View imgTopBackView;

  @UiThread
  public ExampleActivity_ViewBinding(ExampleActivity target) {
    // Searches the whole window's decor view for the bound ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExampleActivity_ViewBinding(final ExampleActivity target, View source) {
    this.target = target;

    View view;
    target.mTvTopTitle = Utils.findRequiredViewAsType(source, R.id.tv_top_title, "field 'mTvTopTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_top_back, "method 'onViewClicked'");
    imgTopBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ExampleActivity target = this.target;
    // Throws on a second call; the target reference doubles as the released flag.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTopTitle = null;

    imgTopBackView.setOnClickListener(null);
    imgTopBackView = null;
  }
}
