// Stand-in for sefford's CircularProgressDrawable: a ring (ring colour) with a thin outline and an inner
// disc (outline colour, scaled by innerCircleScale up to the ring), built with the Builder's settings.
package com.sefford.circularprogressdrawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class CircularProgressDrawable extends Drawable {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mRingWidth;
    private float mInnerCircleScale;
    private int mOutlineColor;
    private int mRingColor;

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float radius = Math.min(b.width(), b.height()) / 2f - mRingWidth / 2f;
        if (radius <= 0) {
            return;
        }
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mRingWidth);
        mPaint.setColor(mRingColor);
        canvas.drawCircle(b.exactCenterX(), b.exactCenterY(), radius, mPaint);
        mPaint.setStrokeWidth(1);
        mPaint.setColor(mOutlineColor);
        canvas.drawCircle(b.exactCenterX(), b.exactCenterY(), radius + mRingWidth / 2f, mPaint);
        float inner = (radius - mRingWidth / 2f) * Math.min(mInnerCircleScale, 1f);
        if (inner > 0) {
            mPaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(b.exactCenterX(), b.exactCenterY(), inner, mPaint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    public static class Builder {
        private final CircularProgressDrawable mDrawable = new CircularProgressDrawable();

        public Builder setRingWidth(int ringWidth) {
            mDrawable.mRingWidth = ringWidth;
            return this;
        }

        public Builder setInnerCircleScale(float scale) {
            mDrawable.mInnerCircleScale = scale;
            return this;
        }

        public Builder setOutlineColor(int color) {
            mDrawable.mOutlineColor = color;
            return this;
        }

        public Builder setRingColor(int color) {
            mDrawable.mRingColor = color;
            return this;
        }

        public CircularProgressDrawable create() {
            return mDrawable;
        }
    }
}
