/*
 * Shows an unread count as a badge.
 */
package com.ralledor.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 未读数角标：大于 99 显示 99+，为 0 时隐藏
 */
@SuppressLint("AppCompatCustomView")
public class NumberTextView extends TextView {

    public NumberTextView(Context context) {
        super(context);
    }

    public NumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNumber(int number) {
        // Example: 150 shows "99+", and 7 shows "7".
        setText(number > 99 ? "99+" : String.valueOf(number));
        // Zero or a negative count hides the view.
        setVisibility(number > 0 ? VISIBLE : GONE);
    }
}
