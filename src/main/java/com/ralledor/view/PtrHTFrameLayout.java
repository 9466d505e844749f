/*
 * Pull-to-refresh frame on the classic Ptr layout whose only addition is setViewPager, which turns
 * the library's horizontal-move check on when a pager is given and off for null; the pager itself
 * is not stored.
 */
package com.ralledor.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

/**
 * 下拉刷新布局，内含横向滑动的 ViewPager 时横向拖动不触发下拉
 */
public class PtrHTFrameLayout extends PtrClassicFrameLayout {

    public PtrHTFrameLayout(Context context) {
        super(context);
    }

    public PtrHTFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PtrHTFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setViewPager(ViewPager viewPager) {
        disableWhenHorizontalMove(viewPager != null);
    }
}
