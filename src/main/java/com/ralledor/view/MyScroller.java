/*
 * A Scroller whose scrolls always last scrollDuration milliseconds, ignoring any duration the
 * caller passes. Both startScroll overloads forward to the five-argument base call with that
 * field.
 */
package com.ralledor.view;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class MyScroller extends Scroller {
    /**
     * Defaults to 1000 ms; setScrollDuration changes it for scrolls started afterwards.
     */
    private int scrollDuration = 1000;

    public MyScroller(Context context) {
        super(context);
    }

    public MyScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public MyScroller(Context context, Interpolator interpolator, boolean flywheel) {
        super(context, interpolator, flywheel);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, scrollDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, scrollDuration);
    }

    public void setScrollDuration(int time) {
        scrollDuration = time;
    }
}
