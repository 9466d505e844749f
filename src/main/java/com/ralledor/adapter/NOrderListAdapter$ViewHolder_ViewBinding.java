/*
 * Looks up the views of one order-list row and stores them in the fields of
 * NOrderListAdapter.ViewHolder, and implements ButterKnife's Unbinder to release them again. The
 * constructor finds each view by id under source and assigns it to the matching holder field.
 * unbind nulls every one of those fields and the stored target, so a binding can be released only
 * once; a second call throws.
 */
package com.ralledor.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralledor.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class NOrderListAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled. It becomes null in unbind, which is how a repeated unbind is
   * detected.
   */
  private NOrderListAdapter.ViewHolder target;

  @UiThread
  public NOrderListAdapter$ViewHolder_ViewBinding(NOrderListAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if source has no view with this id or the view is of another
    // class. The quoted field name only feeds that error message.
    target.mTvOrderSn = Utils.findRequiredViewAsType(source, R.id.tv_order_sn, "field 'mTvOrderSn'", TextView.class);
    target.mTvOrderState = Utils.findRequiredViewAsType(source, R.id.tv_order_state, "field 'mTvOrderState'", TextView.class);
    target.mIvAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mIvAvatar'", CircleImageView.class);
    target.mTvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'mTvNickname'", TextView.class);
    target.mTvServiceName = Utils.findRequiredViewAsType(source, R.id.tv_service_name, "field 'mTvServiceName'", TextView.class);
    target.mTvPayAmount = Utils.findRequiredViewAsType(source, R.id.tv_pay_amount, "field 'mTvPayAmount'", TextView.class);
    target.mTvAction2 = Utils.findRequiredViewAsType(source, R.id.tv_action2, "field 'mTvAction2'", TextView.class);
    target.mTvAction1 = Utils.findRequiredViewAsType(source, R.id.tv_action1, "field 'mTvAction1'", TextView.class);
    target.mLlAction = Utils.findRequiredViewAsType(source, R.id.ll_action, "field 'mLlAction'", LinearLayout.class);
    target.mLlItemContainer = Utils.findRequiredViewAsType(source, R.id.ll_item_container, "field 'mLlItemContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NOrderListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that later calls hit the null check above.
    this.target = null;

    target.mTvOrderSn = null;
    target.mTvOrderState = null;
    target.mIvAvatar = null;
    target.mTvNickname = null;
    target.mTvServiceName = null;
    target.mTvPayAmount = null;
    target.mTvAction2 = null;
    target.mTvAction1 = null;
    target.mLlAction = null;
    target.mLlItemContainer = null;
  }
}
