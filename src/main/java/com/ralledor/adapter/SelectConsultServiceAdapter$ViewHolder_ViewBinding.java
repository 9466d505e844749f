/*
 * Connects the four view fields of SelectConsultServiceAdapter.ViewHolder to views found by id in
 * an item view, and clears them again in unbind. The constructor fills every field before the
 * holder is used. unbind works once per instance, because it drops the target reference before
 * clearing the fields.
 */
package com.ralledor.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralledor.R;

public class SelectConsultServiceAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SelectConsultServiceAdapter.ViewHolder target;

  @UiThread
  public SelectConsultServiceAdapter$ViewHolder_ViewBinding(SelectConsultServiceAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing from the layout or the
    // view is not of the given class.
    target.mTvServiceName = Utils.findRequiredViewAsType(source, R.id.tv_service_name, "field 'mTvServiceName'", TextView.class);
    target.mIvChecked = Utils.findRequiredViewAsType(source, R.id.iv_checked, "field 'mIvChecked'", ImageView.class);
    target.mLlContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'mLlContainer'", LinearLayout.class);
    target.radioButton = Utils.findRequiredViewAsType(source, R.id.rg_service_btn, "field 'radioButton'", RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectConsultServiceAdapter.ViewHolder target = this.target;
    // A second call finds target already null and throws here, so the same binding cannot be
    // cleared twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvServiceName = null;
    target.mIvChecked = null;
    target.mLlContainer = null;
    target.radioButton = null;
  }
}
