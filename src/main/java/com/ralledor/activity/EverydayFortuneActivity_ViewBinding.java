/*
 * Looks up the fortune screen's views by id, stores each one in a field of
 * EverydayFortuneActivity, and clears those fields again on unbind. The one-argument constructor
 * passes the activity's decor view to the two-argument one, which searches that view tree.
 * ButterKnife's Utils.findRequiredViewAsType throws if an id is missing or its view has another
 * class, so a layout change that drops or retypes one of these ids fails here, at bind time.
 * unbind clears the target reference before the fields, so a second call throws.
 */
package com.ralledor.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralledor.R;

public class EverydayFortuneActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and set to null by unbind; unbind reads a null here as a repeated call.
   */
  private EverydayFortuneActivity target;

  @UiThread
  public EverydayFortuneActivity_ViewBinding(EverydayFortuneActivity target) {
    // The decor view is the window's root, so the lookup covers the activity's whole content
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EverydayFortuneActivity_ViewBinding(EverydayFortuneActivity target, View source) {
    this.target = target;

    // The quoted description names the field in the exception message when the id is absent or the
    // view's class does not match.
    target.mIvBackground = Utils.findRequiredViewAsType(source, R.id.iv_background, "field 'mIvBackground'", ImageView.class);
    target.mIcWeather = Utils.findRequiredViewAsType(source, R.id.ic_weather, "field 'mIcWeather'", ImageView.class);
    target.mTvGreeting = Utils.findRequiredViewAsType(source, R.id.tv_greeting, "field 'mTvGreeting'", TextView.class);
    target.mLlGreeting = Utils.findRequiredViewAsType(source, R.id.ll_greeting, "field 'mLlGreeting'", LinearLayout.class);
    target.mTvDay = Utils.findRequiredViewAsType(source, R.id.tv_day, "field 'mTvDay'", TextView.class);
    target.mTvMonth = Utils.findRequiredViewAsType(source, R.id.tv_month, "field 'mTvMonth'", TextView.class);
    target.mTvConstellation = Utils.findRequiredViewAsType(source, R.id.tv_constellation, "field 'mTvConstellation'", TextView.class);
    target.mTvWork = Utils.findRequiredViewAsType(source, R.id.tv_work, "field 'mTvWork'", TextView.class);
    target.mTvLove = Utils.findRequiredViewAsType(source, R.id.tv_love, "field 'mTvLove'", TextView.class);
    target.mTvLuckyNum = Utils.findRequiredViewAsType(source, R.id.tv_lucky_num, "field 'mTvLuckyNum'", TextView.class);
    target.mTvLuckyColor = Utils.findRequiredViewAsType(source, R.id.tv_lucky_color, "field 'mTvLuckyColor'", TextView.class);
    target.mTvBenefit = Utils.findRequiredViewAsType(source, R.id.tv_benefit, "field 'mTvBenefit'", TextView.class);
    target.mTvBad = Utils.findRequiredViewAsType(source, R.id.tv_bad, "field 'mTvBad'", TextView.class);
    target.mLlFortune = Utils.findRequiredViewAsType(source, R.id.ll_fortune, "field 'mLlFortune'", LinearLayout.class);
    target.mTvPhraseContent = Utils.findRequiredViewAsType(source, R.id.tv_phrase_content, "field 'mTvPhraseContent'", TextView.class);
    target.mTvPhraseAuthor = Utils.findRequiredViewAsType(source, R.id.tv_phrase_author, "field 'mTvPhraseAuthor'", TextView.class);
    target.mLlPhrase = Utils.findRequiredViewAsType(source, R.id.ll_phrase, "field 'mLlPhrase'", LinearLayout.class);
    target.mIvClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'mIvClose'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EverydayFortuneActivity target = this.target;
    // Fails loudly on a second unbind instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the binding no longer holds the activity even though the field resets
    // follow.
    this.target = null;

    // Dropping every view reference lets the views be collected once the layout goes away; any use
    // of these fields after unbind sees null.
    target.mIvBackground = null;
    target.mIcWeather = null;
    target.mTvGreeting = null;
    target.mLlGreeting = null;
    target.mTvDay = null;
    target.mTvMonth = null;
    target.mTvConstellation = null;
    target.mTvWork = null;
    target.mTvLove = null;
    target.mTvLuckyNum = null;
    target.mTvLuckyColor = null;
    target.mTvBenefit = null;
    target.mTvBad = null;
    target.mLlFortune = null;
    target.mTvPhraseContent = null;
    target.mTvPhraseAuthor = null;
    target.mLlPhrase = null;
    target.mIvClose = null;
  }
}
