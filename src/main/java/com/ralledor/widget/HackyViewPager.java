/*
 * A ViewPager that catches an IllegalArgumentException thrown while deciding whether to intercept
 * a touch, and then does not intercept.
 */
package com.ralledor.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 图片缩放页用的 ViewPager：多指缩放时 ViewPager 偶发的 IllegalArgumentException 被吞掉
 */
public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            // false leaves the gesture with the child, such as a zooming image.
            return false;
        }
    }
}
