/*
 * Connects the views of the tarot home page layout to fields of TarotHomePageActivity and sends
 * clicks on seven of them to the activity's single onViewClicked method. The constructor looks up
 * each view by id under the given root, casts it to the field's type and assigns it. unbind
 * reverses this by clearing every field and click listener. It must come after construction and
 * works only once: a second call throws because the target has already been cleared.
 */
package com.ralledor.activity.other;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralledor.R;
import com.ralledor.widget.AutoScrollViewPager;
import com.ralledor.widget.CircleIndicator;
import com.ralledor.widget.MyObservableScrollView;

import de.hdodenhof.circleimageview.CircleImageView;

import me.next.tagview.TagCloudView;

public class TarotHomePageActivity_ViewBinding implements Unbinder {
  /**
   * Held from construction until unbind; null here means the bindings were already cleared, which
   * is what unbind checks.
   */
  private TarotHomePageActivity target;

  /**
   * Separate references to the clickable views, kept so unbind can detach their listeners after
   * the activity's own fields have been set to null.
   */
  private View ivBackView;
  private View ivShareView;
  private View tvFollowView;
  private View ivBack2View;
  private View ivShare2View;
  private View tvConsultNowView;
  private View llSeeAllCommentView;

  @UiThread
  public TarotHomePageActivity_ViewBinding(TarotHomePageActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set or the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TarotHomePageActivity_ViewBinding(final TarotHomePageActivity target,
      View source) {
    this.target = target;

    View view;
    // The lookup fails with an exception carrying this description if the id is missing from the
    // layout, and castView fails if the view is not an ImageView. This turns a layout mismatch
    // into an immediate error.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    ivBackView = view;
    // Butter Knife's debouncing listener drops a click that arrives while another click is still
    // being dispatched, so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All seven clickable views share this handler, so the activity has to tell them apart by
        // the id of v.
        target.onViewClicked(v);
      }
    });
    // Views with no click method need no stored reference, so lookup and cast are done in one
    // call.
    target.mIvAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mIvAvatar'", CircleImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_share, "field 'mIvShare' and method 'onViewClicked'");
    target.mIvShare = Utils.castView(view, R.id.iv_share, "field 'mIvShare'", ImageView.class);
    ivShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'mTvUserName'", TextView.class);
    target.mTvPersonalSign = Utils.findRequiredViewAsType(source, R.id.tv_personal_sign, "field 'mTvPersonalSign'", TextView.class);
    target.mLlMyConsultType = Utils.findRequiredViewAsType(source, R.id.ll_my_consult_type, "field 'mLlMyConsultType'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_follow, "field 'mTvFollow' and method 'onViewClicked'");
    target.mTvFollow = Utils.castView(view, R.id.tv_follow, "field 'mTvFollow'", TextView.class);
    tvFollowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", MyObservableScrollView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    // A second back and share pair with their own ids. They route to the same handler as iv_back
    // and iv_share, so both pairs need cases in onViewClicked.
    view = Utils.findRequiredView(source, R.id.iv_back2, "field 'mIvBack2' and method 'onViewClicked'");
    target.mIvBack2 = Utils.castView(view, R.id.iv_back2, "field 'mIvBack2'", ImageView.class);
    ivBack2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_share2, "field 'mIvShare2' and method 'onViewClicked'");
    target.mIvShare2 = Utils.castView(view, R.id.iv_share2, "field 'mIvShare2'", ImageView.class);
    ivShare2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mIvTitleImage = Utils.findRequiredViewAsType(source, R.id.iv_title_image, "field 'mIvTitleImage'", ImageView.class);
    // The field name says button, but the bound view is the tv_consult_now TextView, and the cast
    // checks against TextView.
    view = Utils.findRequiredView(source, R.id.tv_consult_now, "field 'mBtnConsultNow' and method 'onViewClicked'");
    target.mBtnConsultNow = Utils.castView(view, R.id.tv_consult_now, "field 'mBtnConsultNow'", TextView.class);
    tvConsultNowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvOrderCount = Utils.findRequiredViewAsType(source, R.id.tv_order_count, "field 'mTvOrderCount'", TextView.class);
    target.mTvFeedBackRate = Utils.findRequiredViewAsType(source, R.id.tv_feed_back_rate, "field 'mTvFeedBackRate'", TextView.class);
    target.mTvLastLoginTime = Utils.findRequiredViewAsType(source, R.id.tv_last_login_time, "field 'mTvLastLoginTime'", TextView.class);
    target.mTcvMyTag = Utils.findRequiredViewAsType(source, R.id.tcv_my_tag, "field 'mTcvMyTag'", TagCloudView.class);
    target.mTvSkill = Utils.findRequiredViewAsType(source, R.id.tv_skill, "field 'mTvSkill'", TextView.class);
    target.mTvExperience = Utils.findRequiredViewAsType(source, R.id.tv_experience, "field 'mTvExperience'", TextView.class);
    target.mTvIntroduction = Utils.findRequiredViewAsType(source, R.id.tv_introduction, "field 'mTvIntroduction'", TextView.class);
    target.mRecyServiceList = Utils.findRequiredViewAsType(source, R.id.recy_service_list, "field 'mRecyServiceList'", RecyclerView.class);
    // The id is vp_tarot_photo while the field is mViewPagePhotos; renaming either side breaks
    // this lookup.
    target.mViewPagePhotos = Utils.findRequiredViewAsType(source, R.id.vp_tarot_photo, "field 'mViewPagePhotos'", AutoScrollViewPager.class);
    target.mBannerIndicator = Utils.findRequiredViewAsType(source, R.id.banner_indicator, "field 'mBannerIndicator'", CircleIndicator.class);
    target.mTvTotalScore = Utils.findRequiredViewAsType(source, R.id.tv_total_score, "field 'mTvTotalScore'", TextView.class);
    target.mTvCommentCount = Utils.findRequiredViewAsType(source, R.id.tv_comment_count, "field 'mTvCommentCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_see_all_comment, "field 'mLlSeeAllComment' and method 'onViewClicked'");
    target.mLlSeeAllComment = Utils.castView(view, R.id.ll_see_all_comment, "field 'mLlSeeAllComment'", LinearLayout.class);
    llSeeAllCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mLlCommentList = Utils.findRequiredViewAsType(source, R.id.ll_comment_list, "field 'mLlCommentList'", LinearLayout.class);
    target.mLlCommentContainer = Utils.findRequiredViewAsType(source, R.id.ll_comment_container, "field 'mLlCommentContainer'", LinearLayout.class);
    target.mTvCommentEmpty = Utils.findRequiredViewAsType(source, R.id.tv_comment_empty, "field 'mTvCommentEmpty'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is copied to a local and cleared before anything else, so a repeated call hits the
    // exception instead of clearing twice.
    TarotHomePageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the activity from holding views after unbinding.
    target.mIvBack = null;
    target.mIvAvatar = null;
    target.mIvShare = null;
    target.mTvUserName = null;
    target.mTvPersonalSign = null;
    target.mLlMyConsultType = null;
    target.mTvFollow = null;
    target.mScrollView = null;
    target.mTvTitle = null;
    target.mIvBack2 = null;
    target.mIvShare2 = null;
    target.mIvTitleImage = null;
    target.mBtnConsultNow = null;
    target.mTvOrderCount = null;
    target.mTvFeedBackRate = null;
    target.mTvLastLoginTime = null;
    target.mTcvMyTag = null;
    target.mTvSkill = null;
    target.mTvExperience = null;
    target.mTvIntroduction = null;
    target.mRecyServiceList = null;
    target.mViewPagePhotos = null;
    target.mBannerIndicator = null;
    target.mTvTotalScore = null;
    target.mTvCommentCount = null;
    target.mLlSeeAllComment = null;
    target.mLlCommentList = null;
    target.mLlCommentContainer = null;
    target.mTvCommentEmpty = null;

    // Each anonymous listener captures target, so removing the listeners also drops those
    // references to the activity.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivShareView.setOnClickListener(null);
    ivShareView = null;
    tvFollowView.setOnClickListener(null);
    tvFollowView = null;
    ivBack2View.setOnClickListener(null);
    ivBack2View = null;
    ivShare2View.setOnClickListener(null);
    ivShare2View = null;
    tvConsultNowView.setOnClickListener(null);
    tvConsultNowView = null;
    llSeeAllCommentView.setOnClickListener(null);
    llSeeAllCommentView = null;
  }
}
