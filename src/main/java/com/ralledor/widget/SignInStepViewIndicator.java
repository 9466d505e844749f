/*
 * Draws a vertical row of circles joined by short bars, one circle per step, for sign-in days.
 * Sizes start at dp defaults scaled by the display density, and the public setters take dp values
 * as well. setStepNum and the size setters rebuild the list of circle centre y-values, request a
 * new layout, and after that post one notification to OnDrawIndicatorListener so callers can place
 * views next to each circle. A day is drawn as completed when its entry in mData has day_click 1.
 */
package com.ralledor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.ralledor.R;
import com.ralledor.entity.SignInEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 签到竖向步骤条：每天一个圆点，已签到的圆点和连线用完成色，尺寸参数单位为 dp
 */
public class SignInStepViewIndicator extends View {
    /**
     * Pixels per dp, used to convert each dp value.
     */
    private float dpLength;
    private float mCircleRadius;
    private float mLineLength;
    private float mLineWidth;
    private float mTopOffset;
    private int mStepNum;
    private List<SignInEntity.SignInDateBean> mData = new ArrayList<>();
    /**
     * Centre y of each circle in pixels, empty until setStepNum or a size setter runs.
     */
    private List<Float> mCircleCenterPointPositionList = new ArrayList<>();
    private Paint mCompletedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mUnCompletedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnDrawIndicatorListener mOnDrawListener;
    private Runnable mNotifyTask = new Runnable() {
        @Override
        public void run() {
            if (mOnDrawListener != null) {
                mOnDrawListener.ondrawIndicator();
            }
        }
    };

    public interface OnDrawIndicatorListener {
        void ondrawIndicator();
    }

    public SignInStepViewIndicator(Context context) {
        this(context, null);
    }

    public SignInStepViewIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        dpLength = getResources().getDisplayMetrics().density;
        mCircleRadius = dpLength * 6;
        mLineLength = dpLength * 27;
        mLineWidth = dpLength * 1.5f;
        mTopOffset = dpLength * 16;
        mCompletedPaint.setColor(ContextCompat.getColor(context, R.color.font_color_purple));
        mUnCompletedPaint.setColor(ContextCompat.getColor(context, R.color.font_color_gray_b3));
    }

    public void setOnDrawListener(OnDrawIndicatorListener listener) {
        mOnDrawListener = listener;
    }

    public void setData(List<SignInEntity.SignInDateBean> data) {
        // Only a repaint is needed, since the data sets colours and not sizes.
        mData = data;
        invalidate();
    }

    public void setStepNum(int stepNum) {
        mStepNum = stepNum;
        updatePositions();
    }

    public void setCircleRadius(float circleRadius) {
        // Input is in dp: at density 2, a radius of 6 becomes 12 px.
        mCircleRadius = circleRadius * dpLength;
        updatePositions();
    }

    public void setLineLength(float lineLength) {
        mLineLength = lineLength * dpLength;
        updatePositions();
    }

    public void setLineWidth(float lineWidth) {
        // Invalidates only and does not rebuild positions.
        mLineWidth = lineWidth * dpLength;
        invalidate();
    }

    public void setCompletedLineColor(int color) {
        mCompletedPaint.setColor(color);
        invalidate();
    }

    public void setUnCompletedLineColor(int color) {
        mUnCompletedPaint.setColor(color);
        invalidate();
    }

    public List<Float> getCircleCenterPointPositionList() {
        // Returns the live list, which is cleared and refilled in place, so a caller holding it
        // sees later changes.
        return mCircleCenterPointPositionList;
    }

    private void updatePositions() {
        mCircleCenterPointPositionList.clear();
        for (int i = 0; i < mStepNum; i++) {
            mCircleCenterPointPositionList.add(mTopOffset + mCircleRadius + i * (mCircleRadius * 2 + mLineLength));
        }
        requestLayout();
        invalidate();
        // Several setters called in a row leave a single pending notification, which runs after
        // the layout requested above.
        removeCallbacks(mNotifyTask);
        post(mNotifyTask);
    }

    private boolean isCompleted(int index) {
        // Null data, or an index past its end, counts as not completed.
        return mData != null && index < mData.size() && mData.get(index).getDay_click() == 1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is the circle diameter plus two line widths: 24 + 6 = 30 px at density 2.
        int width = (int) (mCircleRadius * 2 + mLineWidth * 2);
        // For 3 steps at density 2: 64 + 72 + 108 = 244, the last circle's bottom (212) plus the
        // 32 px bottom offset.
        int height = (int) (mTopOffset * 2 + mStepNum * mCircleRadius * 2 + Math.max(mStepNum - 1, 0) * mLineLength);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        // The bar between circles i and i+1 takes its colour from day i+1.
        for (int i = 0; i < mCircleCenterPointPositionList.size() - 1; i++) {
            float top = mCircleCenterPointPositionList.get(i) + mCircleRadius;
            float bottom = mCircleCenterPointPositionList.get(i + 1) - mCircleRadius;
            Paint paint = isCompleted(i + 1) ? mCompletedPaint : mUnCompletedPaint;
            // Both paints are shared by bars and circles, so the style is set before every use.
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRect(cx - mLineWidth / 2, top, cx + mLineWidth / 2, bottom, paint);
        }
        for (int i = 0; i < mCircleCenterPointPositionList.size(); i++) {
            Paint paint = isCompleted(i) ? mCompletedPaint : mUnCompletedPaint;
            // Completed days are filled discs, and others are outlines.
            paint.setStyle(isCompleted(i) ? Paint.Style.FILL : Paint.Style.STROKE);
            paint.setStrokeWidth(mLineWidth);
            // The radius is reduced by half the stroke so outlines stay within mCircleRadius.
            canvas.drawCircle(cx, mCircleCenterPointPositionList.get(i), mCircleRadius - mLineWidth / 2, paint);
        }
    }
}
