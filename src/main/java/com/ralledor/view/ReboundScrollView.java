/*
 * ScrollView that lets its single child be dragged past the top or bottom at half finger speed by
 * shifting the child's translationY, and animates it back on release. Every scroll change is also
 * forwarded to an optional listener.
 */
package com.ralledor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * 到顶或到底后继续拖动有回弹效果的 ScrollView，可监听滚动
 */
public class ReboundScrollView extends ScrollView {
    private ScrollViewListener mScrollViewListener;
    private float mLastY;
    private boolean mPulling;

    public interface ScrollViewListener {
        void onScrollChanged(ReboundScrollView scrollView, int x, int y, int oldx, int oldy);
    }

    public ReboundScrollView(Context context) {
        super(context);
    }

    public ReboundScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(ScrollViewListener listener) {
        mScrollViewListener = listener;
    }

    public boolean isScrollBottom() {
        View child = getChildAt(0);
        // The bottom is reached once the visible lower edge is at or past the child's height; with
        // no child this is false.
        return child != null && getScrollY() + getHeight() >= child.getHeight();
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        if (mScrollViewListener != null) {
            mScrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Recorded here so the start point is kept even when a child consumes the down event
            // and onTouchEvent never sees it.
            mLastY = ev.getY();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View child = getChildAt(0);
        if (child != null) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    float delta = ev.getY() - mLastY;
                    mLastY = ev.getY();
                    // Overpull starts only when pulling down at the top or up at the bottom; once
                    // started it follows the finger either way.
                    if (mPulling || (getScrollY() <= 0 && delta > 0) || (isScrollBottom() && delta < 0)) {
                        float old = child.getTranslationY();
                        // Half the finger movement: 40px of drag moves the child 20px.
                        float translation = old + delta / 2;
                        // If the shift would reach or cross zero, e.g. old 10 and new -5, pulling
                        // ends and the child snaps to 0 so normal scrolling resumes.
                        if (mPulling && old * translation <= 0) {
                            mPulling = false;
                            child.setTranslationY(0);
                            break;
                        }
                        mPulling = true;
                        child.setTranslationY(translation);
                        // Consuming the move keeps the ScrollView from scrolling while overpulled.
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (mPulling) {
                        mPulling = false;
                        child.animate().translationY(0).setDuration(300).start();
                    }
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }
}
