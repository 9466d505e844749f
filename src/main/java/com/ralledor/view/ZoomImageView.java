/*
 * Shows a drawable fitted and centred in the view, lets two fingers zoom it between 1x and 4x, and
 * lets one finger pan it once it is zoomed. The matrix handed to the ImageView is mBaseMatrix (the
 * fit-centre transform, rebuilt by fitCenter when the drawable or the size changes) followed by
 * mZoomMatrix (the user's zoom and pan), and applyMatrix combines them after every change. A touch
 * that stays within the touch slop and never adds a second finger ends in performClick.
 */
package com.ralledor.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/**
 * 可双指缩放、放大后可拖动的图片控件。单击不消费抬起事件，由外层（如 PictureDialog）处理
 */
@SuppressLint("AppCompatCustomView")
public class ZoomImageView extends ImageView {
    private static final float MAX_ZOOM = 4f;
    private Matrix mBaseMatrix = new Matrix();
    private Matrix mZoomMatrix = new Matrix();
    /**
     * Current zoom relative to the fitted size, kept between 1 and MAX_ZOOM; at 1 mZoomMatrix is
     * reset to identity.
     */
    private float mZoom = 1f;
    private ScaleGestureDetector mScaleDetector;
    private int mTouchSlop;
    private float mDownX, mDownY, mLastX, mLastY;
    private boolean mMoved;

    public ZoomImageView(Context context) {
        this(context, null);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps first, then scales by the ratio actually allowed: at mZoom 2 with a
                // factor of 3 the zoom becomes 4, and postScale uses 4 / 2 = 2 about the fingers'
                // focus point.
                float zoom = Math.max(1f, Math.min(mZoom * detector.getScaleFactor(), MAX_ZOOM));
                mZoomMatrix.postScale(zoom / mZoom, zoom / mZoom, detector.getFocusX(), detector.getFocusY());
                mZoom = zoom;
                // Back at 1x any leftover pan is dropped, so the image returns to its fitted
                // position.
                if (mZoom <= 1f) {
                    mZoomMatrix.reset();
                }
                applyMatrix();
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitCenter();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitCenter();
    }

    private void fitCenter() {
        Drawable d = getDrawable();
        // Before layout the width is 0, and a drawable without an intrinsic size can't be fitted;
        // onSizeChanged calls this again once there is a size.
        if (d == null || getWidth() == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        // Example: a 540x540 image in a 1080x1920 view gets scale min(2, 3.56) = 2 and is moved
        // down by (1920 - 1080) / 2 = 420 to centre it.
        float scale = Math.min(getWidth() / (float) d.getIntrinsicWidth(), getHeight() / (float) d.getIntrinsicHeight());
        mBaseMatrix.setScale(scale, scale);
        mBaseMatrix.postTranslate((getWidth() - d.getIntrinsicWidth() * scale) / 2,
                (getHeight() - d.getIntrinsicHeight() * scale) / 2);
        // A new drawable or a new size discards the user's zoom and pan.
        mZoomMatrix.reset();
        mZoom = 1f;
        applyMatrix();
    }

    private void applyMatrix() {
        Matrix matrix = new Matrix(mBaseMatrix);
        // postConcat applies the zoom after the fit, so focus points and pan deltas are in view
        // pixels.
        matrix.postConcat(mZoomMatrix);
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first, so it can track a pinch while the switch below
        // handles taps and panning.
        mScaleDetector.onTouchEvent(event);
        float x = event.getX(event.getActionIndex());
        float y = event.getY(event.getActionIndex());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = x;
                mDownY = mLastY = y;
                mMoved = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                mMoved = true;
                // NaN marks the last position as stale after a finger is added or lifted, so the
                // next move only records a position instead of jumping by the distance between two
                // fingers.
                mLastX = Float.NaN;
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(x - mDownX) > mTouchSlop || Math.abs(y - mDownY) > mTouchSlop) {
                    mMoved = true;
                }
                // Pans only with one finger, no pinch in progress and the image zoomed; at 1x the
                // image stays fitted.
                if (event.getPointerCount() == 1 && !mScaleDetector.isInProgress() && mZoom > 1f && !Float.isNaN(mLastX)) {
                    mZoomMatrix.postTranslate(x - mLastX, y - mLastY);
                    applyMatrix();
                }
                mLastX = x;
                mLastY = y;
                break;
            case MotionEvent.ACTION_UP:
                if (!mMoved) {
                    // Returns what performClick returns, so the up event counts as handled only if
                    // a click listener ran.
                    return performClick();
                }
                break;
        }
        return true;
    }
}
