/*
 * Connects OrderRefundActivity's annotated view fields and click handler to the inflated layout,
 * and undoes that on unbind. The constructor looks up each required view by id, casts it to the
 * field's type and assigns it. The four clickable views (back, reason row, agreement row and
 * confirm) also get a listener that forwards to onViewClicked. They are kept in fields so unbind
 * can detach those listeners. unbind may be called only once per binding.
 */
package com.ralledor.activity.consult;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralledor.R;
import com.ralledor.view.ScrollGridView;

import de.hdodenhof.circleimageview.CircleImageView;

public class OrderRefundActivity_ViewBinding implements Unbinder {
  private OrderRefundActivity target;

  /**
   * Kept only so unbind can remove the click listeners set in the constructor.
   */
  private View imgTopBackView;
  private View llRefundReasonView;
  private View rlAgreeView;
  private View btnConfirmView;

  @UiThread
  public OrderRefundActivity_ViewBinding(OrderRefundActivity target) {
    // Without a source view, lookups run against the activity window's decor view, so the whole
    // content tree is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderRefundActivity_ViewBinding(final OrderRefundActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception naming the field and method in the description string
    // when the id is missing; it does not return null.
    view = Utils.findRequiredView(source, R.id.img_top_back, "field 'mImgTopBack' and method 'onViewClicked'");
    target.mImgTopBack = Utils.castView(view, R.id.img_top_back, "field 'mImgTopBack'", ImageView.class);
    imgTopBackView = view;
    // The debouncing listener ignores repeated clicks in quick succession and passes the rest to
    // the shared onViewClicked switch, which tells the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Views without click handling are looked up and cast in a single call.
    target.mTvTopTitle = Utils.findRequiredViewAsType(source, R.id.tv_top_title, "field 'mTvTopTitle'", TextView.class);
    target.mIvAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mIvAvatar'", CircleImageView.class);
    target.mTvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'mTvNickname'", TextView.class);
    target.mTvConstellation = Utils.findRequiredViewAsType(source, R.id.tv_constellation, "field 'mTvConstellation'", TextView.class);
    target.mTvServiceName = Utils.findRequiredViewAsType(source, R.id.tv_service_name, "field 'mTvServiceName'", TextView.class);
    target.mTvUnitPrice = Utils.findRequiredViewAsType(source, R.id.tv_unit_price, "field 'mTvUnitPrice'", TextView.class);
    target.mTvDiscout = Utils.findRequiredViewAsType(source, R.id.tv_discout, "field 'mTvDiscout'", TextView.class);
    target.mTvTotalPrice = Utils.findRequiredViewAsType(source, R.id.tv_total_price, "field 'mTvTotalPrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_refund_reason, "field 'mLlRefundReason' and method 'onViewClicked'");
    target.mLlRefundReason = Utils.castView(view, R.id.ll_refund_reason, "field 'mLlRefundReason'", LinearLayout.class);
    llRefundReasonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mIvAgree = Utils.findRequiredViewAsType(source, R.id.iv_agree, "field 'mIvAgree'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_agree, "field 'mRlAgree' and method 'onViewClicked'");
    target.mRlAgree = Utils.castView(view, R.id.rl_agree, "field 'mRlAgree'", RelativeLayout.class);
    rlAgreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'mBtnConfirm' and method 'onViewClicked'");
    target.mBtnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'mBtnConfirm'", Button.class);
    btnConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mTvReason = Utils.findRequiredViewAsType(source, R.id.tv_reason, "field 'mTvReason'", TextView.class);
    target.mTvRefundProtocolContent = Utils.findRequiredViewAsType(source, R.id.tv_refund_protocol_content, "field 'mTvRefundProtocolContent'", TextView.class);
    target.mGvPhoto = Utils.findRequiredViewAsType(source, R.id.gv_photo, "field 'mGvPhoto'", ScrollGridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderRefundActivity target = this.target;
    // A second unbind throws instead of repeating the teardown.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped first, so the binding no longer holds the activity.
    this.target = null;

    // Every bound field is reset to null so the activity stops referencing its views.
    target.mImgTopBack = null;
    target.mTvTopTitle = null;
    target.mIvAvatar = null;
    target.mTvNickname = null;
    target.mTvConstellation = null;
    target.mTvServiceName = null;
    target.mTvUnitPrice = null;
    target.mTvDiscout = null;
    target.mTvTotalPrice = null;
    target.mLlRefundReason = null;
    target.mIvAgree = null;
    target.mRlAgree = null;
    target.mBtnConfirm = null;
    target.mTvReason = null;
    target.mTvRefundProtocolContent = null;
    target.mGvPhoto = null;

    // Listeners are removed from the views themselves because each anonymous listener holds the
    // activity.
    imgTopBackView.setOnClickListener(null);
    imgTopBackView = null;
    llRefundReasonView.setOnClickListener(null);
    llRefundReasonView = null;
    rlAgreeView.setOnClickListener(null);
    rlAgreeView = null;
    btnConfirmView.setOnClickListener(null);
    btnConfirmView = null;
  }
}
