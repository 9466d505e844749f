/*
 * Binds the views of EditConsultServiceActivity. It finds each required view by id and stores it
 * in the activity's fields, and gives the save and back views debouncing click listeners that
 * forward to onViewClicked. unbind clears those fields and listeners and may run only once.
 */
package com.ralledor.activity.personal.tarot;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralledor.R;

public class EditConsultServiceActivity_ViewBinding implements Unbinder {
  private EditConsultServiceActivity target;

  private View viewTopRightRule;
  private View viewImgTopBack;

  @UiThread
  public EditConsultServiceActivity_ViewBinding(EditConsultServiceActivity target) {
    // Uses the window's decor view as the root for every lookup, so the activity's content must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditConsultServiceActivity_ViewBinding(final EditConsultServiceActivity target,
      View source) {
    this.target = target;

    target.mTvTopTitle = Utils.findRequiredViewAsType(source, R.id.tv_top_title, "field 'mTvTopTitle'", TextView.class);
    target.mRecyClassify = Utils.findRequiredViewAsType(source, R.id.recy_service_classify, "field 'mRecyClassify'", RecyclerView.class);
    target.mRecyServiceType = Utils.findRequiredViewAsType(source, R.id.recy_service_type, "field 'mRecyServiceType'", RecyclerView.class);
    target.mRecyTag = Utils.findRequiredViewAsType(source, R.id.recy_service_tag, "field 'mRecyTag'", RecyclerView.class);
    target.mEtServiceName = Utils.findRequiredViewAsType(source, R.id.et_service_name, "field 'mEtServiceName'", EditText.class);
    View view;
    // The save view is both the mTvSave field and a click target, so it is found once, cast to
    // TextView, and kept for unbind.
    view = Utils.findRequiredView(source, R.id.tv_top_right_rule, "field 'mTvSave' and method 'onViewClicked'");
    target.mTvSave = Utils.castView(view, R.id.tv_top_right_rule, "field 'mTvSave'", TextView.class);
    viewTopRightRule = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The back arrow has no field in the activity; it is kept here only so its listener can be
    // removed later.
    view = Utils.findRequiredView(source, R.id.img_top_back, "method 'onViewClicked'");
    viewImgTopBack = view;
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
    EditConsultServiceActivity target = this.target;
    // A second unbind throws, because target was nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTopTitle = null;
    target.mRecyClassify = null;
    target.mRecyServiceType = null;
    target.mRecyTag = null;
    target.mEtServiceName = null;
    target.mTvSave = null;

    // Removing the listeners stops these views from calling into the activity after unbinding.
    viewTopRightRule.setOnClickListener(null);
    viewTopRightRule = null;
    viewImgTopBack.setOnClickListener(null);
    viewImgTopBack = null;
  }
}
