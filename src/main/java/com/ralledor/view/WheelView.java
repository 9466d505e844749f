/*
 * Vertical picker that draws adapter items around the current one, lets the user drag or fling
 * them, and settles on a whole item. Drags and flings both go through scrollBy, which accumulates
 * a pixel offset and turns each half-item crossing into a step through setCurrentItem, which wraps
 * or clamps the index and notifies listeners. onDraw places each row from currentItem plus that
 * offset and fades rows by their distance from the center.
 */
package com.ralledor.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择控件：上下拖动或快速滑动选择，停下时对齐到中间一项
 */
public class WheelView extends View {
    private WheelAdapter adapter;
    private int currentItem;
    /**
     * Rows the height is sized for; onDraw paints one extra row on each side so rows sliding in
     * are visible.
     */
    private int visibleItems = 5;
    private boolean cyclic;
    private String label;
    private List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint linePaint = new Paint();
    private float itemHeight;
    /**
     * Pixel shift of all rows from rest, kept between minus and plus half an item by scrollBy.
     */
    private float scrollOffset;
    private float lastY;
    private VelocityTracker velocityTracker;
    private ValueAnimator flingAnimator;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.LTGRAY);
        linePaint.setStrokeWidth(2);
        itemHeight = textPaint.getTextSize() * 2;
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        // Keeps the selection inside a smaller new adapter; listeners are not told of this change.
        if (currentItem >= getCount()) {
            currentItem = Math.max(getCount() - 1, 0);
        }
        requestLayout();
        invalidate();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setLabel(String label) {
        this.label = label;
        requestLayout();
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        int count = getCount();
        if (count == 0) {
            return;
        }
        // Cyclic wheels wrap, negatives included: with 10 items, -1 becomes (-1 % 10 + 10) % 10 =
        // 9; otherwise the index is clamped to 0..count-1.
        index = cyclic ? (index % count + count) % count : Math.max(0, Math.min(index, count - 1));
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, currentItem);
            }
        }
        invalidate();
    }

    private int getCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxLength = adapter == null ? 0 : adapter.getMaximumLength();
        // The longest item in widths of "0", plus two more, plus twice the label width so the
        // label fits beside centered text.
        int width = (int) (textPaint.measureText("0") * (maxLength + 2)
                + (label == null ? 0 : textPaint.measureText(label) * 2));
        int height = (int) (itemHeight * visibleItems);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getCount();
        if (count == 0) {
            return;
        }
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        float baseline = -(textPaint.ascent() + textPaint.descent()) / 2;
        // With 5 visible items half is 3, so rows -3..3 are drawn, seven in all.
        int half = visibleItems / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (cyclic) {
                index = (index % count + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            float y = centerY + i * itemHeight + scrollOffset;
            // Fraction of the way to the outermost row, capped at 1; alpha falls from 255 at the
            // center to 76 at that distance.
            float distance = Math.min(Math.abs(y - centerY) / (itemHeight * half), 1f);
            textPaint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
            textPaint.setAlpha((int) (255 * (1 - distance * 0.7f)));
            canvas.drawText(adapter.getItem(index), centerX, y + baseline, textPaint);
        }
        textPaint.setAlpha(255);
        textPaint.setColor(Color.BLACK);
        if (label != null) {
            // Text is center-aligned, so the label sits half the item's width plus half its own
            // width plus 4px right of center.
            float x = centerX + textPaint.measureText(adapter.getItem(currentItem)) / 2 + textPaint.measureText(label) / 2 + 4;
            canvas.drawText(label, x, centerY + baseline, textPaint);
        }
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, linePaint);
    }

    private void scrollBy(float dy) {
        scrollOffset += dy;
        // Dragging down past half an item steps back one item and subtracts a full height: with
        // itemHeight 80 and offset 50, the offset becomes -30.
        while (scrollOffset > itemHeight / 2) {
            // A non-cyclic wheel at its first item stops stepping and caps the offset at half an
            // item, so it cannot be pulled further.
            if (!cyclic && currentItem == 0) {
                scrollOffset = Math.min(scrollOffset, itemHeight / 2);
                break;
            }
            scrollOffset -= itemHeight;
            setCurrentItem(currentItem - 1);
        }
        while (scrollOffset < -itemHeight / 2) {
            if (!cyclic && currentItem == getCount() - 1) {
                scrollOffset = Math.max(scrollOffset, -itemHeight / 2);
                break;
            }
            scrollOffset += itemHeight;
            setCurrentItem(currentItem + 1);
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getCount() == 0) {
            return false;
        }
        // One tracker per gesture, created on first event and recycled on up or cancel.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (flingAnimator != null) {
                    flingAnimator.cancel();
                }
                // Keeps a scrolling parent from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                scrollBy(event.getY() - lastY);
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                // Even a release with no speed starts a short fling, whose end zeroes the offset;
                // this is how the wheel settles on an item.
                fling(velocityTracker.getYVelocity());
                velocityTracker.recycle();
                velocityTracker = null;
                break;
        }
        return true;
    }

    private void fling(float velocity) {
        // The fling covers 0.3 s of the release velocity: 2000 px/s gives 600px, 7.5 items at
        // itemHeight 80; under one item it lasts 100 ms, otherwise 600 ms.
        final float distance = velocity * 0.3f;
        flingAnimator = ValueAnimator.ofFloat(0, distance);
        flingAnimator.setDuration(Math.abs(distance) < itemHeight ? 100 : 600);
        flingAnimator.setInterpolator(new DecelerateInterpolator());
        flingAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            // Last animated value, so each frame applies only the change since the previous one.
            private float last;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                scrollBy(value - last);
                last = value;
                if (animation.getAnimatedFraction() >= 1f) {
                    // Dropping the leftover offset at the end centers the current item.
                    scrollOffset = 0;
                    invalidate();
                }
            }
        });
        flingAnimator.start();
    }
}
