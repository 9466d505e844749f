/*
 * Chronometer that keeps updating while its window is hidden. It offers the three usual view
 * constructors, so it can be created in code or inflated from XML with or without a default style.
 */
package com.ralledor.ease.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Chronometer;

public class MyChronometer extends Chronometer {
    public MyChronometer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MyChronometer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyChronometer(Context context) {
        super(context);
    }

    /**
     * Always reports the window as visible so the chronometer keeps running.
     */
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        // The incoming value, whether INVISIBLE or GONE, never reaches the parent.
        super.onWindowVisibilityChanged(VISIBLE);
    }
}
