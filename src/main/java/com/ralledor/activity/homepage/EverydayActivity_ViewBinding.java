/*
 * Connects an EverydayActivity to its views. The constructor finds twenty views by id in the given
 * root and assigns them to the activity's fields. It then wires the close and constellation-picker
 * views to the activity's onViewClicked, which tells them apart by view id. unbind reverses this
 * once, nulling every field and detaching both click listeners.
 */
package com.ralledor.activity.homepage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralledor.R;

public class EverydayActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; null once unbind has run, which is how a repeated unbind is detected.
   */
  private EverydayActivity target;

  /**
   * Kept only so unbind can remove the click listener set on the close view.
   */
  private View iv_closeView;

  private View iv_set_constellationView;

  @UiThread
  public EverydayActivity_ViewBinding(EverydayActivity target) {
    // Searches the whole window through its decor view, so the content view must be set before
    // this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EverydayActivity_ViewBinding(final EverydayActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup is required: if an id is missing from the layout or the view has another class,
    // the call throws with the field name in its message rather than leaving a null field.
    target.mTvSongName = Utils.findRequiredViewAsType(source, R.id.tv_song_name, "field 'mTvSongName'", TextView.class);
    // The play button is bound only as a field; the activity sets its click handler itself in
    // initView.
    target.mIvMusicPlay = Utils.findRequiredViewAsType(source, R.id.iv_music_play, "field 'mIvMusicPlay'", ImageView.class);
    target.mTvSinger = Utils.findRequiredViewAsType(source, R.id.tv_singer, "field 'mTvSinger'", TextView.class);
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
    // Both click bindings share one method, so onViewClicked must switch on the view id; the
    // debouncing listener drops rapid repeated taps.
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onViewClicked'");
    iv_closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_set_constellation, "method 'onViewClicked'");
    iv_set_constellationView = view;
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
    EverydayActivity target = this.target;
    // Reading and clearing target before touching any field means a second call throws here rather
    // than nulling an already cleared activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvSongName = null;
    target.mIvMusicPlay = null;
    target.mTvSinger = null;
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

    // Each anonymous listener holds the activity, so removing the listeners stops these views from
    // keeping it reachable.
    iv_closeView.setOnClickListener(null);
    iv_closeView = null;
    iv_set_constellationView.setOnClickListener(null);
    iv_set_constellationView = null;
  }
}
