/*
 * ButterKnife binding for RecommenedArticleAdapter.SmallViewHolder: the constructor resolves the
 * row's audio icon, background image, title, author and container, and unbind clears them. The
 * binding holds its holder until unbind, which is allowed only once.
 */
package com.ralledor.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.ralledor.R;

public class RecommenedArticleAdapter$SmallViewHolder_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, which is how a repeated unbind is detected.
   */
  private RecommenedArticleAdapter.SmallViewHolder target;

  @UiThread
  public RecommenedArticleAdapter$SmallViewHolder_ViewBinding(RecommenedArticleAdapter.SmallViewHolder target,
      View source) {
    this.target = target;

    target.mIvAudio = Utils.findRequiredViewAsType(source, R.id.iv_audio, "field 'mIvAudio'", ImageView.class);
    // The background must be a RoundedImageView, since the lookup checks the type.
    target.mIvBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'mIvBg'", RoundedImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvAuthorName = Utils.findRequiredViewAsType(source, R.id.tv_author_name, "field 'mTvAuthorName'", TextView.class);
    target.mRlItemContainer = Utils.findRequiredViewAsType(source, R.id.rl_item_container, "field 'mRlItemContainer'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommenedArticleAdapter.SmallViewHolder target = this.target;
    // Throws on a second unbind because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each bound field is reset so the holder no longer refers to the row's views.
    target.mIvAudio = null;
    target.mIvBg = null;
    target.mTvTitle = null;
    target.mTvAuthorName = null;
    target.mRlItemContainer = null;
  }
}
