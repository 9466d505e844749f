/*
 * Connects EditTarotHomePageInfoActivity's annotated fields and its onViewClicked handler to views
 * found under a root view, and later undoes those links. The constructor looks up every required
 * view by id, casts the ones stored in fields to their declared types, and attaches a debouncing
 * click listener to each id listed in the activity's @OnClick, so all of those taps land in
 * onViewClicked. References to the clickable views are kept only so unbind can remove their
 * listeners; unbind then nulls every field and may be called only once.
 */
package com.ralledor.activity.personal.tarot;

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

import me.next.tagview.TagCloudView;

public class EditTarotHomePageInfoActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the binding as already released.
   */
  private EditTarotHomePageInfoActivity target;

  /**
   * Each stored view below exists only so unbind can detach its click listener; the four edit
   * labels have no activity field of their own.
   */
  private View tvTopRightView;

  private View llExampleView;

  private View tvPreviewView;

  private View imgTopBackView;

  private View tvEditBannerImgView;

  private View tvEditServiceDescView;

  private View tvEditMyTagView;

  private View tvEditMyInfoView;

  @UiThread
  public EditTarotHomePageInfoActivity_ViewBinding(EditTarotHomePageInfoActivity target) {
    // Uses the window's decor view as the root, so any view in the activity's window can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditTarotHomePageInfoActivity_ViewBinding(final EditTarotHomePageInfoActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the quoted field, if the id is absent or of the wrong
    // type, so layout mismatches show up at bind time instead of as null fields later.
    target.mTvTopTitle = Utils.findRequiredViewAsType(source, R.id.tv_top_title, "field 'mTvTopTitle'", TextView.class);
    // A clickable view that is also a field is looked up once, cast for the field and kept for
    // unbinding.
    view = Utils.findRequiredView(source, R.id.tv_top_right, "field 'mTvTopRight' and method 'onViewClicked'");
    target.mTvTopRight = Utils.castView(view, R.id.tv_top_right, "field 'mTvTopRight'", TextView.class);
    tvTopRightView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has handled the
    // current one, so a rapid double tap on Done triggers saveInfo once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mIvBannerImg = Utils.findRequiredViewAsType(source, R.id.iv_banner_img, "field 'mIvBannerImg'", ImageView.class);
    target.mTvNoBannerImg = Utils.findRequiredViewAsType(source, R.id.tv_banner_img_empty, "field 'mTvNoBannerImg'", TextView.class);
    target.mTcvMyTag = Utils.findRequiredViewAsType(source, R.id.tcv_my_tag, "field 'mTcvMyTag'", TagCloudView.class);
    target.mTvServiceDesc = Utils.findRequiredViewAsType(source, R.id.tv_service_desc, "field 'mTvServiceDesc'", TextView.class);
    target.mTvTagEmpty = Utils.findRequiredViewAsType(source, R.id.tv_tag_empty, "field 'mTvTagEmpty'", TextView.class);
    target.mTvSkill = Utils.findRequiredViewAsType(source, R.id.tv_skill, "field 'mTvSkill'", TextView.class);
    target.mTvTarotExperience = Utils.findRequiredViewAsType(source, R.id.tv_tarot_experience, "field 'mTvTarotExperience'", TextView.class);
    target.mTvTarotIntro = Utils.findRequiredViewAsType(source, R.id.tv_tarot_intro, "field 'mTvTarotIntro'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_example, "field 'mLlExample' and method 'onViewClicked'");
    target.mLlExample = Utils.castView(view, R.id.ll_example, "field 'mLlExample'", LinearLayout.class);
    llExampleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_preview, "field 'mTvPreview' and method 'onViewClicked'");
    target.mTvPreview = Utils.castView(view, R.id.tv_preview, "field 'mTvPreview'", TextView.class);
    tvPreviewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_top_back, "field 'mImgTopBack' and method 'onViewClicked'");
    target.mImgTopBack = Utils.castView(view, R.id.img_top_back, "field 'mImgTopBack'", ImageView.class);
    imgTopBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The right-hand image is bound as a field only and gets no listener.
    target.mImgTopRight = Utils.findRequiredViewAsType(source, R.id.img_top_right, "field 'mImgTopRight'", ImageView.class);
    // The edit labels are bound for clicks only, with no matching field in the activity.
    view = Utils.findRequiredView(source, R.id.tv_edit_banner_img, "method 'onViewClicked'");
    tvEditBannerImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_edit_service_desc, "method 'onViewClicked'");
    tvEditServiceDescView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_edit_my_tag, "method 'onViewClicked'");
    tvEditMyTagView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_edit_my_info, "method 'onViewClicked'");
    tvEditMyInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EditTarotHomePageInfoActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be released while the activity object still exists.
    target.mTvTopTitle = null;
    target.mTvTopRight = null;
    target.mIvBannerImg = null;
    target.mTvNoBannerImg = null;
    target.mTcvMyTag = null;
    target.mTvServiceDesc = null;
    target.mTvTagEmpty = null;
    target.mTvSkill = null;
    target.mTvTarotExperience = null;
    target.mTvTarotIntro = null;
    target.mLlExample = null;
    target.mTvPreview = null;
    target.mImgTopBack = null;
    target.mImgTopRight = null;

    // Listeners are removed before the references are dropped, so these views no longer call into
    // the activity.
    tvTopRightView.setOnClickListener(null);
    tvTopRightView = null;
    llExampleView.setOnClickListener(null);
    llExampleView = null;
    tvPreviewView.setOnClickListener(null);
    tvPreviewView = null;
    imgTopBackView.setOnClickListener(null);
    imgTopBackView = null;
    tvEditBannerImgView.setOnClickListener(null);
    tvEditBannerImgView = null;
    tvEditServiceDescView.setOnClickListener(null);
    tvEditServiceDescView = null;
    tvEditMyTagView.setOnClickListener(null);
    tvEditMyTagView = null;
    tvEditMyInfoView.setOnClickListener(null);
    tvEditMyInfoView = null;
  }
}
