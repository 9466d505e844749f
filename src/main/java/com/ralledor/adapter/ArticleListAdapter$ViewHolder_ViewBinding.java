/*
 * Fills the eleven view fields of an ArticleListAdapter.ViewHolder from an inflated item view, and
 * clears them again on unbind. The constructor looks up each id in source and assigns it to the
 * matching holder field, so after construction the holder is ready for onBindViewHolder. unbind
 * can succeed only once, because it nulls the target reference before clearing the fields.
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

public class ArticleListAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields this instance fills; unbind sets it to null, which marks the binding
   * as released.
   */
  private ArticleListAdapter.ViewHolder target;

  @UiThread
  public ArticleListAdapter$ViewHolder_ViewBinding(ArticleListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the quoted field, if the id is missing from the layout
    // or the view is not of the given class. A layout change therefore fails at bind time rather
    // than as a later null.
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
    // For the cast to succeed, the title image in item_article_list must be a RoundedImageView.
    target.mIvTitleImage = Utils.findRequiredViewAsType(source, R.id.iv_title_image, "field 'mIvTitleImage'", RoundedImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArticleListAdapter.ViewHolder target = this.target;
    // Taking and nulling the reference first makes a second unbind throw instead of silently
    // clearing an already released holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field is nulled so the holder no longer keeps references to the item's views.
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
    target.mIvTitleImage = null;
  }
}
