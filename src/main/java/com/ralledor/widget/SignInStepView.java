/*
 * Shows sign-in steps: an indicator draws the step circles, and each time it reports drawing, this
 * view rebuilds a label row beside every step. setData hands the dates to the indicator and keeps
 * them for labels; the indicator's center positions then become the Y of each row. A row shows the
 * day on the left and a sign-in status on the right, except the fifth, which shows a red packet
 * image that passes clicks to a listener. Color and award setters only show on the next rebuild.
 */
package com.ralledor.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralledor.R;
import com.ralledor.entity.SignInEntity;

import java.util.List;

public class SignInStepView extends LinearLayout implements SignInStepViewIndicator.OnDrawIndicatorListener {
    private SignInStepViewIndicator mStepsViewIndicator;
    private RelativeLayout mTextContainer;
    private int mUnComplectedTextColor;
    private int mComplectedTextColor;
    private List<SignInEntity.SignInDateBean> mDateList;
    private OnReceiveRedPackerListener mOnReceiveRedPackerListener;
    /**
     * Picks the enabled or disabled red packet image; read only when rows are rebuilt.
     */
    private boolean mCanReceiveAward = false;

    public SignInStepView(Context context) {
        this(context, null);
    }

    public SignInStepView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SignInStepView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mUnComplectedTextColor = ContextCompat.getColor(getContext(), R.color.font_color_gray_b3);
        mComplectedTextColor = ContextCompat.getColor(getContext(), R.color.font_color_gray_3);
        init();
    }

    private void init() {
        // Inflating with this as parent attaches the layout's children directly to this view.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.widget_vertical_stepsview, this);
        mStepsViewIndicator = (SignInStepViewIndicator) root.findViewById(R.id.steps_indicator);
        // From here on the indicator calls ondrawIndicator, the only place rows are built.
        mStepsViewIndicator.setOnDrawListener(this);
        mTextContainer = (RelativeLayout) root.findViewById(R.id.rl_text_container);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    /**
     * Both text color setters take effect on the next rebuild only.
     */
    public SignInStepView setStepViewUnComplectedTextColor(int unCompletedTextColor) {
        this.mUnComplectedTextColor = unCompletedTextColor;
        return this;
    }

    public SignInStepView setStepViewComplectedTextColor(int complectedTextColor) {
        this.mComplectedTextColor = complectedTextColor;
        return this;
    }


    public SignInStepView setStepsViewIndicatorUnCompletedLineColor(int unCompletedLineColor) {
        // The line and size setters pass straight to the indicator.
        mStepsViewIndicator.setUnCompletedLineColor(unCompletedLineColor);
        return this;
    }

    public SignInStepView setStepsViewIndicatorCompletedLineColor(int completedLineColor) {
        mStepsViewIndicator.setCompletedLineColor(completedLineColor);
        return this;
    }

    public SignInStepView setCircleRadius(float circleRadius) {
        mStepsViewIndicator.setCircleRadius(circleRadius);
        return this;
    }

    public SignInStepView setLineWidth(float lineWidth) {
        mStepsViewIndicator.setLineWidth(lineWidth);
        return this;
    }

    public SignInStepView setLineLength(float lineLength) {
        mStepsViewIndicator.setLineLength(lineLength);
        return this;
    }

    public SignInStepView setData(List<SignInEntity.SignInDateBean> data) {
        // data must not be null, since its size is read at once.
        mDateList = data;
        mStepsViewIndicator.setData(data);
        mStepsViewIndicator.setStepNum(data.size());
        return this;
    }

    public SignInStepView setCanReceiveAward(boolean canReceiveAward) {
        // Nothing here starts a rebuild, so the new image shows on the next indicator callback.
        mCanReceiveAward = canReceiveAward;
        return this;
    }

    @Override
    public void ondrawIndicator() {
        if (mTextContainer != null) {
            // Clearing first makes each callback replace the rows instead of stacking new ones.
            mTextContainer.removeAllViews();
            List<Float> completeYPositionList = mStepsViewIndicator.getCircleCenterPointPositionList();
            // No rows are added until the indicator has positions; it needs at least as many as
            // mDateList, since each row reads the one at its own index.
            if (mDateList != null && completeYPositionList != null && completeYPositionList.size() > 0) {
                for (int i = 0; i < mDateList.size(); i++) {
                    SignInEntity.SignInDateBean bean = mDateList.get(i);
                    //设置左边
                    TextView tv = new TextView(getContext());
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

                    tv.setText(bean.getStage_day());
                    // Index 4, the fifth row, gets a second smaller line and a red packet image on
                    // the right instead of a status.
                    if (i == 4) {
                        tv.setText(Html.fromHtml(bean.getStage_day() + "<br/><font><small>红包奖励</small></font>"));
                    }
                    ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    tv.setLayoutParams(lp);
                    // Centers the label on its step: a center of 120 and a measured height of 40
                    // put its top at 100. With no alignment rule it sits at the container's left.
                    tv.setY(completeYPositionList.get(i) - measureHeight(tv) / 2);
                    tv.setTypeface(null, Typeface.BOLD);
                    tv.setTextColor(mComplectedTextColor);
                    mTextContainer.addView(tv);
                    if (i != 4) {
                        TextView tvRight = new TextView(getContext());
                        tvRight.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

                        // Day_click 1 shows signed in in the completed color; any other value
                        // shows waiting in the pending color.
                        tvRight.setText(bean.getDay_click() == 1 ? "已签到" : "等待签到");
                        RelativeLayout.LayoutParams lpRight = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                        lpRight.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        tvRight.setLayoutParams(lpRight);
                        tvRight.setY(completeYPositionList.get(i) - measureHeight(tvRight) / 2);
                        tvRight.setTypeface(null, Typeface.BOLD);
                        tvRight.setTextColor(bean.getDay_click() == 1? mComplectedTextColor:mUnComplectedTextColor);
                        mTextContainer.addView(tvRight);
                    } else {
                        //显示红包奖励
                        ImageView img = new ImageView(getContext());
                        if (mCanReceiveAward) {
                            img.setImageResource(R.mipmap.icon_red_packet_enable);
                        } else {
                            img.setImageResource(R.mipmap.icon_red_packet_unable);
                        }
                        // Clicks do nothing unless a listener has been set.
                        img.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (mOnReceiveRedPackerListener != null) {
                                    mOnReceiveRedPackerListener.onReceiveRedPacket();
                                }
                            }
                        });
                        RelativeLayout.LayoutParams lpRight = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                        lpRight.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        img.setLayoutParams(lpRight);

                        int imgHeight = measureHeight(img);
                        // Integer division: a height of 45 gives an offset of 22.
                        img.setY(completeYPositionList.get(i) - imgHeight / 2);
                        mTextContainer.addView(img);
                    }
                }
            }
        }
    }



    private int measureHeight(View view) {
        // Measures with no size limit to get the natural height before layout, which the row
        // centering needs.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredHeight();
    }

    //领取红包监听
    public interface OnReceiveRedPackerListener {
        void onReceiveRedPacket();
    }

    public SignInStepView setOnReceiveRedPackerListener(OnReceiveRedPackerListener listener) {
        mOnReceiveRedPackerListener = listener;
        return this;
    }
}
