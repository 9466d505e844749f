/*
 * Pages a ViewPager forward on a timer and wraps from the last page to the first. One Runnable
 * reposts itself through a main-thread Handler after each run. startAutoScroll and stopAutoScroll
 * set the mAutoScroll flag, and touches and attach events read it to pause or resume that chain.
 * Detaching removes the pending run, but the flag stays set.
 */
package com.ralledor.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 自动轮播的 ViewPager：按间隔翻到下一页，最后一页之后回到第一页；手指按住时暂停
 */
public class AutoScrollViewPager extends ViewPager {
    private long mInterval = 3000;
    private boolean mAutoScroll;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private Runnable mScrollTask = new Runnable() {
        @Override
        public void run() {
            // With no adapter or one page, nothing moves, but the task still reschedules itself.
            int count = getAdapter() == null ? 0 : getAdapter().getCount();
            if (count > 1) {
                int next = getCurrentItem() + 1;
                // Wrapping jumps without animation: with 3 pages and the current item 2, next is
                // 3, so item 0 is set with smoothScroll false.
                setCurrentItem(next >= count ? 0 : next, next < count);
            }
            // mInterval is read at each posting, so setInterval takes effect from the next
            // scheduled step.
            mHandler.postDelayed(this, mInterval);
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInterval(long interval) {
        mInterval = interval;
    }

    public void startAutoScroll() {
        mAutoScroll = true;
        // Removing first keeps a repeated start from running two chains at once.
        mHandler.removeCallbacks(mScrollTask);
        mHandler.postDelayed(mScrollTask, mInterval);
    }

    public void stopAutoScroll() {
        mAutoScroll = false;
        mHandler.removeCallbacks(mScrollTask);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mAutoScroll) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                // A finger down pauses paging; lifting or cancelling restarts a full interval.
                mHandler.removeCallbacks(mScrollTask);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                mHandler.postDelayed(mScrollTask, mInterval);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes after reattaching only if auto-scroll was started and not stopped.
        if (mAutoScroll) {
            mHandler.removeCallbacks(mScrollTask);
            mHandler.postDelayed(mScrollTask, mInterval);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        mHandler.removeCallbacks(mScrollTask);
        super.onDetachedFromWindow();
    }
}
