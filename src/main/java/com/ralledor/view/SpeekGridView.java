/*
 * Adds no behavior of its own; it measures like ScrollGridView, with every row at full height.
 */
package com.ralledor.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 吐槽/相册的图片网格，与 ScrollGridView 一样测量出全部行的高度
 */
public class SpeekGridView extends ScrollGridView {

    public SpeekGridView(Context context) {
        super(context);
    }

    public SpeekGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
