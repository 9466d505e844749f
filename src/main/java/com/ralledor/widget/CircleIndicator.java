/*
 * Draws a centred horizontal row of filled dots, one per page. The dot at the selected index gets
 * the checked colour and the rest get the unchecked colour. The count and selection start at 3 and
 * 0. setViewPager replaces the count, and its page listener updates the selection and redraws.
 */
package com.ralledor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.ralledor.utils.PxUtils;

public class CircleIndicator extends View {

    private int                    count;
    private int                    select;
    private int                    mCheckedColor;
    private int                    mUncheckedColor;
    /**
     * Radius and gap are stored in pixels. The defaults 7 and 10 are raw pixels, while
     * setCircleRadius and setCirclePadding convert their argument from dp first.
     */
    private int                    mCircleRadius;
    private int                    mCirclePadding;
    private Context                mContext;
    private Paint                  paint;

    public CircleIndicator(Context context) {
        super(context);
        count = 3;
        select = 0;
        mCheckedColor = Color.WHITE;
        mUncheckedColor = Color.GRAY;
        mCircleRadius = 7;
        mCirclePadding = 10;
        mContext = context;
        init();
    }

    public CircleIndicator(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        count = 3;
        select = 0;
        mCheckedColor = Color.WHITE;
        mUncheckedColor = Color.GRAY;
        mCircleRadius = 7;
        mCirclePadding = 10;
        mContext = context;
        init();
    }

    /**
     * The colour set here is replaced for each dot in onDraw.
     */
    private void init() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.RED);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();

        int width = getWidth();
        int height = getHeight();
        int radius = mCircleRadius;
        int padding = mCirclePadding;
        // Dots are centred vertically. If totalWidth exceeds the view width, startCX goes negative
        // and the row is cut off on both sides.
        int cy = height / 2;

        int len = 2 * radius;
        // Example: radius 7, padding 10, count 3 gives len 14 and totalWidth 3*14 + 2*10 = 62. The
        // row then starts at (width - 62) / 2.
        int totalWidth = count * len + (count - 1) * padding;
        int startCX = (width - totalWidth) / 2;

        for (int i = 0; i < count; i++) {
            paint.setColor(i == select ? mCheckedColor : mUncheckedColor);

            // Centres step by one diameter plus padding. With the defaults and a width of 100,
            // startCX is 19 and the centres fall at 26, 50 and 74.
            int cx = startCX + radius + (len + padding) * i;
            canvas.drawCircle(cx, cy, radius, paint);
        }

        canvas.restore();
    }

    public void setViewPager(ViewPager viewPager, final int lenght) {
        count = lenght;
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The modulo folds positions beyond lenght back onto the dots; for example,
                // position 7 with lenght 3 selects dot 1. lenght must be above zero.
                select = position % lenght;
                invalidate();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * This setter and the three below only store the value. It appears at the next redraw.
     */
    public void setCheckedColor(int color) {
        mCheckedColor = color;
    }

    public void setUncheckedColor(int color) {
        mUncheckedColor = color;
    }

    public void setCircleRadius(int radius) {
        mCircleRadius = PxUtils.dp2px(mContext, radius);
    }

    public void setCirclePadding(int padding) {
        mCirclePadding = PxUtils.dp2px(mContext, padding);
    }

}
