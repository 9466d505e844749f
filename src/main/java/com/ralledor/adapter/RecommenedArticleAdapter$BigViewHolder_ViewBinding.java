/*
 * ButterKnife binding for RecommenedArticleAdapter.BigViewHolder: the constructor looks up each
 * annotated view in the inflated row and stores it on the holder, and unbind nulls those fields
 * again. A binding can be unbound only once. Each lookup must find a view of the stated type, or
 * construction fails with an error naming the field.
 */
package com.ralledor.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.ralledor.R;

public class RecommenedArticleAdapter$BigViewHolder_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; null afterwards marks the binding as cleared.
   */
  private RecommenedArticleAdapter.BigViewHolder target;

  @UiThread
  public RecommenedArticleAdapter$BigViewHolder_ViewBinding(RecommenedArticleAdapter.BigViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the row or the view has another type; the
    // quoted field name appears in that error.
    target.mIvAudio = Utils.findRequiredViewAsType(source, R.id.iv_audio, "field 'mIvAudio'", ImageView.class);
    target.mIvTagNew = Utils.findRequiredViewAsType(source, R.id.iv_tag_new, "field 'mIvTagNew'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvAuthorName = Utils.findRequiredViewAsType(source, R.id.tv_author_name, "field 'mTvAuthorName'", TextView.class);
    target.mTvOverview = Utils.findRequiredViewAsType(source, R.id.tv_overview, "field 'mTvOverview'", TextView.class);
    target.mTvLikeCount = Utils.findRequiredViewAsType(source, R.id.tv_like_count, "field 'mTvLikeCount'", TextView.class);
    target.mTvCommentCount = Utils.findRequiredViewAsType(source, R.id.tv_comment_count, "field 'mTvCommentCount'", TextView.class);
    target.mTvViewCount = Utils.findRequiredViewAsType(source, R.id.tv_view_count, "field 'mTvViewCount'", TextView.class);
    target.mRlArticle = Utils.findRequiredViewAsType(source, R.id.rl_article, "field 'mRlArticle'", RelativeLayout.class);
    target.mLlItemContainer = Utils.findRequiredViewAsType(source, R.id.ll_item_container, "field 'mLlItemContainer'", LinearLayout.class);
    target.mRlActionCount = Utils.findRequiredViewAsType(source, R.id.rl_action_count, "field 'mRlActionCount'", RelativeLayout.class);
    target.mIvTitleImage = Utils.findRequiredViewAsType(source, R.id.iv_title_image, "field 'mIvTitleImage'", RoundedImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommenedArticleAdapter.BigViewHolder target = this.target;
    // A second unbind call fails here rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the view references lets the holder release the row's views.
    target.mIvAudio = null;
    target.mIvTagNew = null;
    target.mTvTitle = null;
    target.mTvAuthorName = null;
    target.mTvOverview = null;
    target.mTvLikeCount = null;
    target.mTvCommentCount = null;
    target.mTvViewCount = null;
    target.mRlArticle = null;
    target.mLlItemContainer = null;
    target.mRlActionCount = null;
    target.mIvTitleImage = null;
  }
}
