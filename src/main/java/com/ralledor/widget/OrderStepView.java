/*
 * Step bar that pairs an OrderStepsViewIndicator with a row of text labels under its circles.
 * setStepViewTexts passes the step list to the indicator. The indicator then calls ondrawIndicator
 * back, and that callback rebuilds every label and centres it on the circle x positions the
 * indicator reports.
 */
package com.ralledor.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralledor.R;

import java.util.List;

public class OrderStepView extends LinearLayout implements OrderStepsViewIndicator.OnDrawIndicatorListener {

    private OrderStepsViewIndicator mStepsViewIndicator;
    private RelativeLayout mTextContainer;
    /**
     * Read by the draw callback for the label names. It is null until setStepViewTexts is called.
     */
    private List<StepBean> mStepBeanList;
    private TextView mTextView;

    public OrderStepView(Context context) {
        this(context, null);
    }

    public OrderStepView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrderStepView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.widget_horizontal_stepsview, this);
        mStepsViewIndicator = (OrderStepsViewIndicator) view.findViewById(R.id.steps_indicator);
        mStepsViewIndicator.setOnDrawListener(this);
        mTextContainer = (RelativeLayout) view.findViewById(R.id.rl_text_container);
    }

    /**
     * Returns this so calls can be chained.
     */
    public OrderStepView setStepViewTexts(List<StepBean> stepsBeanList) {
        mStepBeanList = stepsBeanList;
        mStepsViewIndicator.setStepNum(mStepBeanList);
        return this;
    }

    @Override
    public void ondrawIndicator() {
        // Labels are removed and recreated on each callback, so repeated draws do not stack
        // duplicates. Before any steps are set, or while the indicator reports no positions, the
        // container is left empty.
        if (mTextContainer != null) {
            mTextContainer.removeAllViews();
            List<Float> complectedXPosition = mStepsViewIndicator.getCircleCenterPointPositionList();
            if (mStepBeanList == null || complectedXPosition == null || complectedXPosition.size() <= 0) {
                return;
            }
            // The position list is indexed by step index, so it must hold at least as many entries
            // as there are steps.
            for (int i = 0; i < mStepBeanList.size(); i++) {
                mTextView = new TextView(getContext());
                // 设置TextView文本大小
                mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                mTextView.setTextColor(Color.BLACK);
                mTextView.setText(mStepBeanList.get(i).getName());
                // 测量 TextView 以获取宽度，用于居中对齐圆心
                int w = View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED);
                int h = View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED);
                mTextView.measure(w, h);
                int measuredWidth = mTextView.getMeasuredWidth();
                // Centres the label on its circle: a centre x of 120 and a width of 40 give x 100.
                // The width is halved with integer division, so a width of 41 also shifts the
                // label by 20.
                float x1 = complectedXPosition.get(i) - measuredWidth / 2;
                mTextView.setX(x1);
                mTextView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                mTextContainer.addView(mTextView);
            }
        }
    }


}
