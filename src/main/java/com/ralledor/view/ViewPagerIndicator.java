/*
 * Horizontal tab strip tied to a ViewPager: each title gets an equal-width TextView, the selected
 * title is colored, and an underline slides with the pager's scroll. The pager's scroll callback
 * stores position and offset, which dispatchDraw reads to place the line, and selection recolors
 * the titles; all three callbacks are passed on to an optional listener of the same shape. Titles
 * and pager can be set in either order, since both paths reapply the highlight from the stored
 * position.
 */
package com.ralledor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * 与 ViewPager 联动的标题指示器：等分的标题，当前页标题高亮，下方横线随滑动移动
 */
public class ViewPagerIndicator extends LinearLayout {
    private static final int COLOR_NORMAL = 0xFF666666;
    private static final int COLOR_SELECTED = 0xFF9B6DD8;
    private ViewPager mViewPager;
    private OnPageChangeListener mListener;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Left page index and the fraction toward the next page, as given by onPageScrolled; together
     * they place the underline.
     */
    private int mPosition;
    private float mOffset;

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    public ViewPagerIndicator(Context context) {
        this(context, null);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        mPaint.setColor(COLOR_SELECTED);
    }

    public void setPageChangeListener(OnPageChangeListener listener) {
        mListener = listener;
    }

    public void setTabItemTitles(List<String> titles) {
        removeAllViews();
        for (int i = 0; i < titles.size(); i++) {
            final int index = i;
            TextView tv = new TextView(getContext());
            tv.setText(titles.get(i));
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(15);
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mViewPager != null) {
                        mViewPager.setCurrentItem(index);
                    }
                }
            });
            // Width 0 with weight 1 splits the strip evenly between titles.
            addView(tv, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        highlight(mPosition);
    }

    public void setViewPager(ViewPager viewPager, int pos) {
        mViewPager = viewPager;
        // Adds rather than replaces, so calling setViewPager twice leaves two listeners forwarding
        // each event.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                mPosition = position;
                mOffset = positionOffset;
                invalidate();
                if (mListener != null) {
                    mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                highlight(position);
                if (mListener != null) {
                    mListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (mListener != null) {
                    mListener.onPageScrollStateChanged(state);
                }
            }
        });
        // Position and highlight are also set directly, because setCurrentItem does not fire
        // callbacks when the page is already current.
        viewPager.setCurrentItem(pos);
        mPosition = pos;
        mOffset = 0;
        highlight(pos);
    }

    private void highlight(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == position ? COLOR_SELECTED : COLOR_NORMAL);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (getChildCount() == 0) {
            return;
        }
        // Example: width 900 with 3 tabs gives tabWidth 300; at position 1, offset 0.5 the line
        // runs from 1.5 * 300 + 75 = 525 to 675, half a tab wide and centered.
        float tabWidth = getWidth() / (float) getChildCount();
        float left = (mPosition + mOffset) * tabWidth + tabWidth / 4;
        // 3dp thick, along the bottom edge.
        float lineHeight = 3 * getResources().getDisplayMetrics().density;
        canvas.drawRect(left, getHeight() - lineHeight, left + tabWidth / 2, getHeight(), mPaint);
    }
}
