/*
 * Draws a horizontal row of step icons joined by short bars, one icon per StepBean: state 1 is
 * drawn as completed and state 0 as pending. setStepNum stores the list, records the last
 * completed index and requests layout. onMeasure sizes the view from the step count, and
 * onSizeChanged turns that count into the X of each circle center. onDraw paints the bars and then
 * the icons from those centers. A listener is told after centers are recomputed and on each draw,
 * so it can read the same positions.
 */
package com.ralledor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.ralledor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 侧步骤条指示器
 */
public class OrderStepsViewIndicator extends View {
    /**
     * Vertical middle of the view, set in onSizeChanged and shared by the bars and the icon
     * bounds.
     */
    private float mCenterY;
    //已完成线条的高
    private float mCompletedLineHeight;
    //未完成线条颜色
    private int mUnCompletedLineColor;
    //已完成线条颜色
    private int mCompletedLineColor;
    //圆点半径
    private float mCircleRadius;
    /**
     * Both paints end up with FILL style, so bars are solid rectangles; their colors are set again
     * on every draw.
     */
    private Paint mUnCompletedPaint;
    private Paint mCompletedPaint;
    //缺省时的高
    private int defaultStepIndicatorNum;
    //因为dp和px不等，这个是dp和px的转换，也代表1dp
    private float dpLength;
    /**
     * Icon for state 1, while mUndoIcon covers state 0; each is stretched to a square one diameter
     * wide around a center, and any other state gets no icon.
     */
    private Drawable mCompletedIcon;
    private Drawable mUndoIcon;
    //存储每个圆心坐标
    private List<Float> mCircleCenterPointPositionList;
    //数据
    private List<StepBean> mStepBeanList;
    //完成位置
    private int mComplectingPosition;
    /**
     * Called after onSizeChanged rebuilds the centers and again at the start of every onDraw.
     */
    private OnDrawIndicatorListener mOnDrawListener;
    //画笔左端Y值
    private float mLeftY;
    //画笔右端Y值
    private float mRightY;
    //水平偏移量
    private float mLinePadding;
    // Space before the first circle: onMeasure counts it, onSizeChanged puts the steps after it.
    private float mStartPadding;
    /**
     * Drives both the measured width and the number of centers; only setStepNum changes it.
     */
    private int mStepNum = 0;

    //绘制icon的监听
    public void setOnDrawListener(OnDrawIndicatorListener listener) {
        mOnDrawListener = listener;
    }

    public float getCircleRadius() {
        return mCircleRadius;
    }

    public OrderStepsViewIndicator(Context context) {
        this(context, null);
    }

    public OrderStepsViewIndicator(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrderStepsViewIndicator(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        defaultStepIndicatorNum = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        // One dp in pixels; every size set in init is a multiple of it.
        dpLength = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
        mUnCompletedLineColor = ContextCompat.getColor(getContext(), R.color.font_color_gray_b3);
        mCompletedLineColor = ContextCompat.getColor(getContext(), R.color.font_color_purple);
        // init reads dpLength and both colors, so it must run after they are set.
        init();
    }

    private void init() {
        mStepBeanList = new ArrayList<>();
        mCircleCenterPointPositionList = new ArrayList<>();
        mUnCompletedPaint = new Paint();
        mCompletedPaint = new Paint();

        mUnCompletedPaint.setAntiAlias(true);
        mUnCompletedPaint.setColor(mUnCompletedLineColor);
        mUnCompletedPaint.setStyle(Paint.Style.STROKE);
        mUnCompletedPaint.setStrokeWidth(2);

        mCompletedPaint.setAntiAlias(true);
        mCompletedPaint.setColor(mCompletedLineColor);
        mCompletedPaint.setStyle(Paint.Style.STROKE);
        mCompletedPaint.setStrokeWidth(2);

        // These replace the STROKE style set just above, so the stroke width has no effect on the
        // filled bars.
        mCompletedPaint.setStyle(Paint.Style.FILL);
        mUnCompletedPaint.setStyle(Paint.Style.FILL);
        //线框粗2dp
        mCompletedLineHeight = dpLength * 2;
        // At density 1 this gives radius 8, a 48 gap between circles and 32 of leading space, all
        // in pixels.
        mCircleRadius = dpLength * 8;
        mLinePadding = dpLength * 48;
        mStartPadding = dpLength * 32;

        mCompletedIcon = ContextCompat.getDrawable(getContext(), R.mipmap.ic_order_state_completed);
        mUndoIcon = ContextCompat.getDrawable(getContext(), R.mipmap.ic_order_state_uncompleted);
    }

    @Override
    protected synchronized void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // Leading space plus one diameter per step plus one gap per adjacent pair; at density 1
        // with 3 steps: 32 + 3×16 + 2×48 = 176. Zero steps gives only the leading space, and the
        // parent's width limit is not applied.
        int width = (int) (mStartPadding + mStepNum * mCircleRadius * 2
                + Math.max(0, mStepNum - 1) * (mLinePadding));
        int height = 0;
        height = (int) (mCircleRadius * 2);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // Height is one diameter, cut to the parent's size unless the parent leaves it
        // unspecified.
        if (heightMode != MeasureSpec.UNSPECIFIED) {
            height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        mCenterY = getHeight() * 0.5f;
        // mLeftY and mRightY are the top and bottom of every bar, a 2dp band centered on mCenterY.
        mLeftY = mCenterY - mCompletedLineHeight / 2;
        mRightY = mCenterY + mCompletedLineHeight / 2;
        // Clearing first leaves exactly mStepNum centers after each size change.
        mCircleCenterPointPositionList.clear();
        //计算圆点的位置

        for (int i = 0; i < mStepNum; i++) {
            // Center i = leading space + radius + i × (diameter + gap); at density 1 with 3 steps
            // this gives 40, 104, 168, so the last circle ends at the measured width of 176.
            float x = mStartPadding + mCircleRadius + (mCircleRadius * i * 2 + i * mLinePadding);
            mCircleCenterPointPositionList.add(x);
        }
        // Runs after the list is rebuilt so the listener sees the new centers.
        if (mOnDrawListener != null) {
            mOnDrawListener.ondrawIndicator();
        }
    }

    @Override
    protected synchronized void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        if (mOnDrawListener != null) {
            mOnDrawListener.ondrawIndicator();
        }

        mUnCompletedPaint.setColor(mUnCompletedLineColor);
        mCompletedPaint.setColor(mCompletedLineColor);
        //绘制直线
        for (int i = 0; i < mCircleCenterPointPositionList.size() - 1; i++) {
            float startX = mCircleCenterPointPositionList.get(i);
            float stopX = mCircleCenterPointPositionList.get(i + 1);
            // Each bar reaches 10 pixels into both circles; the icons drawn afterwards cover those
            // ends so no gap shows.
            int j = 10;
            // A bar is completed only if it lies before the last completed index and the step it
            // leads to has state 1; states 1,1,0 give index 1, so bar 0 is completed and bar 1 is
            // not.
            if (i < mComplectingPosition && mStepBeanList.get(i + 1).getState() == 1) {
                //已完成的
                canvas.drawRect(startX + mCircleRadius - j, mLeftY, stopX - mCircleRadius + j, mRightY, mCompletedPaint);
            } else {
                //未完成的
                canvas.drawRect(startX + mCircleRadius - j, mLeftY, stopX - mCircleRadius + j, mRightY, mUnCompletedPaint);
            }
        }
        //绘制 icon
        for (int i = 0; i < mCircleCenterPointPositionList.size(); i++) {
            // Icons come after the bars so they sit on top; mStepBeanList needs at least as many
            // entries as there are centers, since get(i) is read for each one.
            float cx = mCircleCenterPointPositionList.get(i);
            Rect d = new Rect((int) (cx - mCircleRadius), (int) (mCenterY - mCircleRadius),
                    (int) (cx + mCircleRadius), (int) (mCenterY + mCircleRadius));
            StepBean stepBean = mStepBeanList.get(i);
            if (stepBean.getState() == 0) {
                //待完成
                mUndoIcon.setBounds(d);
                mUndoIcon.draw(canvas);
            } else if (stepBean.getState() == 1) {
                //已完成
                mCompletedIcon.setBounds(d);
                mCompletedIcon.draw(canvas);
            }
        }
    }


    /**
     * Returns the live list, which is replaced in place on the next size change.
     */
    public List<Float> getCircleCenterPointPositionList() {
        return mCircleCenterPointPositionList;
    }

    public interface OnDrawIndicatorListener {
        void ondrawIndicator();
    }

    public void setStepNum(List<StepBean> list) {
        // Null counts as zero steps.
        this.mStepBeanList = list;
        this.mStepNum = mStepBeanList != null ? mStepBeanList.size() : 0;
        //现在已完成的步骤
        if (mStepBeanList != null && mStepBeanList.size() > 0) {
            // Ends with mComplectingPosition at the highest index with state 1; if no step has
            // state 1 the field keeps its earlier value, 0 at first.
            for (int i = 0; i < mStepNum; i++) {
                if (mStepBeanList.get(i).getState() == 1) {
                    //已完成
                    mComplectingPosition = i;
                }
            }
        }
        // The step count changes the measured width, and a size change then runs onSizeChanged to
        // rebuild the centers.
        requestLayout();
    }
}
