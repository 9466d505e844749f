/*
 * Connects the four view fields of SelectConsultServiceAdapter_bak.ViewHolder to views found by id
 * in an item view, and clears them in unbind. All fields are set in the constructor. unbind can
 * succeed only once, because it drops the target before nulling the fields.
 */
package com.ralledor.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralledor.R;

public class SelectConsultServiceAdapter_bak$ViewHolder_ViewBinding implements Unbinder {
  private SelectConsultServiceAdapter_bak.ViewHolder target;

  @UiThread
  public SelectConsultServiceAdapter_bak$ViewHolder_ViewBinding(SelectConsultServiceAdapter_bak.ViewHolder target,
      View source) {
    this.target = target;

    // Throws, naming the field, if the id is absent from the layout or the view has the wrong
    // class.
    target.mTvServiceType = Utils.findRequiredViewAsType(source, R.id.tv_service_type, "field 'mTvServiceType'", TextView.class);
    target.mTvServiceName = Utils.findRequiredViewAsType(source, R.id.tv_service_name, "field 'mTvServiceName'", TextView.class);
    target.mIvChecked = Utils.findRequiredViewAsType(source, R.id.iv_checked, "field 'mIvChecked'", ImageView.class);
    target.mLlContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'mLlContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectConsultServiceAdapter_bak.ViewHolder target = this.target;
    // target is cleared before the fields, so any repeated unbind call fails here with
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvServiceType = null;
    target.mTvServiceName = null;
    target.mIvChecked = null;
    target.mLlContainer = null;
  }
}
