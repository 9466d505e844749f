/*
 * Fills each view field of a TarotServiceAdapter.ViewHolder from the inflated row and clears those
 * fields again on unbind. The constructor looks up every id in the source view with a required,
 * typed lookup, so a missing id or a wrong widget type fails as soon as the row is bound rather
 * than later as a null reference. unbind reverses the work and may run only once per binding.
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

public class TarotServiceAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields were filled; it is set to null by unbind, which is how a second unbind is
   * detected.
   */
  private TarotServiceAdapter.ViewHolder target;

  @UiThread
  public TarotServiceAdapter$ViewHolder_ViewBinding(TarotServiceAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Throws if the id is absent from the row layout or the view is not of the given type; the
    // quoted field name is what the error message reports.
    target.mTvServiceType = Utils.findRequiredViewAsType(source, R.id.tv_service_type, "field 'mTvServiceType'", TextView.class);
    target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", TextView.class);
    target.mTvSaleNum = Utils.findRequiredViewAsType(source, R.id.tv_sale_num, "field 'mTvSaleNum'", TextView.class);
    target.mTvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'mTvScore'", TextView.class);
    target.mTvServiceName = Utils.findRequiredViewAsType(source, R.id.tv_service_name, "field 'mTvServiceName'", TextView.class);
    target.mTvOpenDetail = Utils.findRequiredViewAsType(source, R.id.tv_open_detail, "field 'mTvOpenDetail'", TextView.class);
    target.mIvArrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'mIvArrow'", ImageView.class);
    target.mTvServiceDesc = Utils.findRequiredViewAsType(source, R.id.tv_service_desc, "field 'mTvServiceDesc'", TextView.class);
    target.mLlServiceDesc = Utils.findRequiredViewAsType(source, R.id.ll_service_desc, "field 'mLlServiceDesc'", LinearLayout.class);
    target.mLlContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'mLlContainer'", LinearLayout.class);
    target.mLlOpenDetail = Utils.findRequiredViewAsType(source, R.id.ll_open_detail, "field 'mLlOpenDetail'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TarotServiceAdapter.ViewHolder target = this.target;
    // A repeated unbind throws instead of silently doing nothing, so callers must unbind each
    // binding exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field drops the holder's references to the row's views.
    target.mTvServiceType = null;
    target.mTvPrice = null;
    target.mTvSaleNum = null;
    target.mTvScore = null;
    target.mTvServiceName = null;
    target.mTvOpenDetail = null;
    target.mIvArrow = null;
    target.mTvServiceDesc = null;
    target.mLlServiceDesc = null;
    target.mLlContainer = null;
    target.mLlOpenDetail = null;
  }
}
