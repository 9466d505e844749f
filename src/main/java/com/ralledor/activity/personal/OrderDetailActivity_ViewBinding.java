/*
 * Butter Knife binding for OrderDetailActivity. The constructor finds every view the activity
 * needs in the given root and stores each in the activity's fields. It also routes clicks on the
 * back arrow and the contact view to target.onViewClicked. unbind reverses this by nulling every
 * field and detaching both listeners, and may be called only once per binding.
 */
package com.ralledor.activity.personal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralledor.R;
import com.ralledor.widget.OrderStepView;

import de.hdodenhof.circleimageview.CircleImageView;

public class OrderDetailActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind so the fields can be cleared; it is set to null there, which is how a second
   * unbind is detected.
   */
  private OrderDetailActivity target;

  /**
   * The clickable views are kept apart from the target's fields so their listeners can still be
   * removed after those fields are nulled.
   */
  private View viewImgTopBack;

  private View viewTvContact;

  /**
   * Binds against the window's decor view, so every id below must be in the activity's content
   * hierarchy.
   */
  @UiThread
  public OrderDetailActivity_ViewBinding(OrderDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderDetailActivity_ViewBinding(final OrderDetailActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // text names the field in that error.
    target.mStepView = Utils.findRequiredViewAsType(source, R.id.step_view, "field 'mStepView'", OrderStepView.class);
    View view;
    // Looked up once and used twice, for the field and for the click listener, so the lookup error
    // mentions both.
    view = Utils.findRequiredView(source, R.id.img_top_back, "field 'mImgTopBack' and method 'onViewClicked'");
    target.mImgTopBack = Utils.castView(view, R.id.img_top_back, "field 'mImgTopBack'", ImageView.class);
    viewImgTopBack = view;
    // DebouncingOnClickListener ignores further clicks until the main thread re-enables it, so a
    // fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvTopTitle = Utils.findRequiredViewAsType(source, R.id.tv_top_title, "field 'mTvTopTitle'", TextView.class);
    target.mTvRefund = Utils.findRequiredViewAsType(source, R.id.tv_top_right_rule, "field 'mTvRefund'", TextView.class);
    target.mTvOrderState = Utils.findRequiredViewAsType(source, R.id.tv_order_state, "field 'mTvOrderState'", TextView.class);
    target.mTvOrderStateWord = Utils.findRequiredViewAsType(source, R.id.tv_order_state_word, "field 'mTvOrderStateWord'", TextView.class);
    target.mIvAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mIvAvatar'", CircleImageView.class);
    target.mTvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'mTvNickname'", TextView.class);
    target.mTvServiceName = Utils.findRequiredViewAsType(source, R.id.tv_service_name, "field 'mTvServiceName'", TextView.class);
    target.mTvUnitPrice = Utils.findRequiredViewAsType(source, R.id.tv_unit_price, "field 'mTvUnitPrice'", TextView.class);
    target.mTvDiscout = Utils.findRequiredViewAsType(source, R.id.tv_discout, "field 'mTvDiscout'", TextView.class);
    target.mTvTotalPrice = Utils.findRequiredViewAsType(source, R.id.tv_total_price, "field 'mTvTotalPrice'", TextView.class);
    target.mTvOrderSn = Utils.findRequiredViewAsType(source, R.id.tv_order_sn, "field 'mTvOrderSn'", TextView.class);
    target.mTvCreateOrderTime = Utils.findRequiredViewAsType(source, R.id.tv_create_order_time, "field 'mTvCreateOrderTime'", TextView.class);
    target.mTvPayTime = Utils.findRequiredViewAsType(source, R.id.tv_pay_time, "field 'mTvPayTime'", TextView.class);
    target.mTvComfirmOrderTime = Utils.findRequiredViewAsType(source, R.id.tv_comfirm_order_time, "field 'mTvComfirmOrderTime'", TextView.class);
    target.mTvConsultTime = Utils.findRequiredViewAsType(source, R.id.tv_consult_time, "field 'mTvConsultTime'", TextView.class);
    target.mTvRefundTime = Utils.findRequiredViewAsType(source, R.id.tv_refund_time, "field 'mTvRefundTime'", TextView.class);
    target.mLlAction = Utils.findRequiredViewAsType(source, R.id.ll_action, "field 'mLlAction'", LinearLayout.class);
    // The contact view shares onViewClicked with the back arrow; the handler receives the clicked
    // view to tell them apart.
    view = Utils.findRequiredView(source, R.id.tv_contact, "field 'mTvContact' and method 'onViewClicked'");
    target.mTvContact = Utils.castView(view, R.id.tv_contact, "field 'mTvContact'", TextView.class);
    viewTvContact = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mRlContactContainer = Utils.findRequiredViewAsType(source, R.id.rl_contact_container, "field 'mRlContactContainer'", RelativeLayout.class);
    target.mLlStepContainer = Utils.findRequiredViewAsType(source, R.id.ll_step_container, "field 'mLlStepContainer'", LinearLayout.class);
    target.mTvConstellation = Utils.findRequiredViewAsType(source, R.id.tv_constellation, "field 'mTvConstellation'", TextView.class);
    target.mTvAction2 = Utils.findRequiredViewAsType(source, R.id.tv_action2, "field 'mTvAction2'", TextView.class);
    target.mTvAction1 = Utils.findRequiredViewAsType(source, R.id.tv_action1, "field 'mTvAction1'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderDetailActivity target = this.target;
    // A second call finds target already null and throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the binding no longer references the activity.
    this.target = null;

    target.mStepView = null;
    target.mImgTopBack = null;
    target.mTvTopTitle = null;
    target.mTvRefund = null;
    target.mTvOrderState = null;
    target.mTvOrderStateWord = null;
    target.mIvAvatar = null;
    target.mTvNickname = null;
    target.mTvServiceName = null;
    target.mTvUnitPrice = null;
    target.mTvDiscout = null;
    target.mTvTotalPrice = null;
    target.mTvOrderSn = null;
    target.mTvCreateOrderTime = null;
    target.mTvPayTime = null;
    target.mTvComfirmOrderTime = null;
    target.mTvConsultTime = null;
    target.mTvRefundTime = null;
    target.mLlAction = null;
    target.mTvContact = null;
    target.mRlContactContainer = null;
    target.mLlStepContainer = null;
    target.mTvConstellation = null;
    target.mTvAction2 = null;
    target.mTvAction1 = null;

    // Listeners are removed through the saved views because the target's matching fields were just
    // nulled.
    viewImgTopBack.setOnClickListener(null);
    viewImgTopBack = null;
    viewTvContact.setOnClickListener(null);
    viewTvContact = null;
  }
}
