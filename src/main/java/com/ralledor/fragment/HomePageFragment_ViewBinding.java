/*
 * Connects a HomePageFragment to the views inside a given root view and later releases them. The
 * constructor looks up each required view by id and assigns it to the fragment's fields. For eight
 * clickable views it also installs a debounced listener that forwards every click to the
 * fragment's single onViewClicked method, so that method must tell the views apart by the View it
 * receives. Each clickable view is kept in one of this class's own view fields so that unbind can
 * detach its listener. unbind may be called only once; it clears the fragment's fields, removes
 * the listeners and drops this object's references.
 */
package com.ralledor.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralledor.R;
import com.ralledor.widget.AutoScrollViewPager;
import com.ralledor.widget.CircleIndicator;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class HomePageFragment_ViewBinding implements Unbinder {
  /**
   * Fragment that receives the bound views. unbind sets it to null, and that null is how a second
   * unbind call is detected.
   */
  private HomePageFragment target;

  /**
   * Clickable views held only so unbind can remove their listeners. The last three have no
   * matching fragment field, so these fields are the only references to them here.
   */
  private View view2131297238;

  private View view2131296709;

  private View view2131297017;

  private View view2131296676;

  private View view2131297018;

  private View view2131296748;

  private View view2131297240;

  private View view2131297732;

  @UiThread
  public HomePageFragment_ViewBinding(final HomePageFragment target, View source) {
    this.target = target;

    // Reused for each clickable view: it is found once, cast into the fragment field if there is
    // one, remembered, then given a listener.
    View view;
    // Views that need a field but no click handler are looked up and cast in a single call.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mViewPagerBanner = Utils.findRequiredViewAsType(source, R.id.view_pager_banner, "field 'mViewPagerBanner'", AutoScrollViewPager.class);
    target.mBannerIndicator = Utils.findRequiredViewAsType(source, R.id.banner_indicator, "field 'mBannerIndicator'", CircleIndicator.class);
    target.mRecyTools = Utils.findRequiredViewAsType(source, R.id.recy_h5_tools, "field 'mRecyTools'", RecyclerView.class);
    target.mRecyArticle = Utils.findRequiredViewAsType(source, R.id.recy_recommended_article, "field 'mRecyArticle'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_article_more, "field 'mTvArticleMore' and method 'onViewClicked'");
    target.mTvArticleMore = Utils.castView(view, R.id.tv_article_more, "field 'mTvArticleMore'", TextView.class);
    view2131297238 = view;
    // Butter Knife's debouncing listener suppresses a rapid repeat click and then calls doClick.
    // All eight listeners pass the clicked view to the same onViewClicked, so that method has to
    // branch on its argument.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_everyday, "field 'mIvEveryday' and method 'onViewClicked'");
    target.mIvEveryday = Utils.castView(view, R.id.iv_everyday, "field 'mIvEveryday'", ImageView.class);
    view2131296709 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_search, "field 'mRlSearch' and method 'onViewClicked'");
    target.mRlSearch = Utils.castView(view, R.id.rl_search, "field 'mRlSearch'", RelativeLayout.class);
    view2131297017 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mViewPagerQuestion = Utils.findRequiredViewAsType(source, R.id.view_pager_question, "field 'mViewPagerQuestion'", ViewPager.class);
    target.mQuestionIndicator = Utils.findRequiredViewAsType(source, R.id.question_indicator, "field 'mQuestionIndicator'", CircleIndicator.class);
    target.mRecyConsultSubject = Utils.findRequiredViewAsType(source, R.id.recy_consult_subject, "field 'mRecyConsultSubject'", RecyclerView.class);
    target.mTlTarotType = Utils.findRequiredViewAsType(source, R.id.tablayout_tarot_type, "field 'mTlTarotType'", TabLayout.class);
    target.mViewPagerTarot = Utils.findRequiredViewAsType(source, R.id.viewPager_tarot, "field 'mViewPagerTarot'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.iv_all_tarot, "field 'mIvAllTarot' and method 'onViewClicked'");
    target.mIvAllTarot = Utils.castView(view, R.id.iv_all_tarot, "field 'mIvAllTarot'", ImageView.class);
    view2131296676 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These two sign-in views are only read or updated by the fragment; the clickable container
    // around them is bound next.
    target.mTvSignInDate = Utils.findRequiredViewAsType(source, R.id.tv_sign_in_date, "field 'mTvSignInDate'", TextView.class);
    target.mIvSignInRedDot = Utils.findRequiredViewAsType(source, R.id.iv_sign_in_red_dot, "field 'mIvSignInRedDot'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_sign_in, "field 'mRlSignIn' and method 'onViewClicked'");
    target.mRlSignIn = Utils.castView(view, R.id.rl_sign_in, "field 'mRlSignIn'", RelativeLayout.class);
    view2131297018 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mBtnTest = Utils.findRequiredViewAsType(source, R.id.btn_test, "field 'mBtnTest'", Button.class);
    // Bound for the click only. The fragment has no field for this view, so the remembered
    // reference is the only one unbind can use.
    view = Utils.findRequiredView(source, R.id.iv_tarot_hall, "method 'onViewClicked'");
    view2131296748 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ask_question, "method 'onViewClicked'");
    view2131297240 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_subject_more, "method 'onViewClicked'");
    view2131297732 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomePageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the fragment's references to the views, so they can no longer be reached through the
    // fragment once its view hierarchy is released.
    target.mRefreshLayout = null;
    target.mViewPagerBanner = null;
    target.mBannerIndicator = null;
    target.mRecyTools = null;
    target.mRecyArticle = null;
    target.mTvArticleMore = null;
    target.mIvEveryday = null;
    target.mRlSearch = null;
    target.mViewPagerQuestion = null;
    target.mQuestionIndicator = null;
    target.mRecyConsultSubject = null;
    target.mTlTarotType = null;
    target.mViewPagerTarot = null;
    target.mIvAllTarot = null;
    target.mTvSignInDate = null;
    target.mIvSignInRedDot = null;
    target.mRlSignIn = null;
    target.mBtnTest = null;

    // Each listener captures target, so it is removed before the reference is dropped. Otherwise a
    // view kept alive elsewhere could still reach the fragment and call onViewClicked after
    // unbinding.
    view2131297238.setOnClickListener(null);
    view2131297238 = null;
    view2131296709.setOnClickListener(null);
    view2131296709 = null;
    view2131297017.setOnClickListener(null);
    view2131297017 = null;
    view2131296676.setOnClickListener(null);
    view2131296676 = null;
    view2131297018.setOnClickListener(null);
    view2131297018 = null;
    view2131296748.setOnClickListener(null);
    view2131296748 = null;
    view2131297240.setOnClickListener(null);
    view2131297240 = null;
    view2131297732.setOnClickListener(null);
    view2131297732 = null;
  }
}
