// Stand-in for the com.like LikeButton library: a heart that a click toggles between liked (red)
// and not liked (grey), telling the OnLikeListener; setLiked changes the state without telling it.
package com.like;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class LikeButton extends FrameLayout implements View.OnClickListener {
    private TextView mHeart;
    private boolean mLiked;
    private OnLikeListener mListener;

    public LikeButton(Context context) {
        this(context, null);
    }

    public LikeButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LikeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mHeart = new TextView(context);
        mHeart.setText("♥");
        mHeart.setTextSize(20);
        addView(mHeart, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setLiked(false);
        setOnClickListener(this);
    }

    public void setLiked(Boolean liked) {
        mLiked = liked;
        mHeart.setTextColor(mLiked ? Color.RED : Color.LTGRAY);
        setSelected(mLiked);
    }

    public boolean isLiked() {
        return mLiked;
    }

    public void setOnLikeListener(OnLikeListener listener) {
        mListener = listener;
    }

    /**
     * Toggles at once with no animation, unlike the library's button, which plays a burst
     * animation around the heart.
     */
    @Override
    public void onClick(View v) {
        setLiked(!mLiked);
        if (mListener != null) {
            if (mLiked) {
                mListener.liked(this);
            } else {
                mListener.unLiked(this);
            }
        }
    }
}
