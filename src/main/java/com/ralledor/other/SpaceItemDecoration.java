/*
 * Adds a dp-sized gap before every list item except the first, on the top for vertical lists or on
 * the left for horizontal ones.
 */
package com.ralledor.other;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ralledor.utils.PxUtils;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    public static final int ORIENTATION_HORIZONTAL = 1;
    public static final int ORIENTATION_VERTICAL = 2;

    /**
     * The constructor overwrites this default; a value other than the two constants adds no gap at
     * all.
     */
    private int mOrientation = ORIENTATION_VERTICAL; //默认

    private int space;

    public SpaceItemDecoration(Context ctx, int orientation, int space) {
        this.mOrientation = orientation;
        // Converted once here, so the offsets below are already in pixels.
        this.space = PxUtils.dp2px(ctx, space);
    }

    /**
     * @param outRect 需要设置偏移量矩形
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int pos = parent.getChildAdapterPosition(view);
        // Skipping position 0 leaves gaps only between items, never before the first one.
        if (pos != 0) {
            if (mOrientation == ORIENTATION_VERTICAL) {
                outRect.top = space;
            } else if (mOrientation == ORIENTATION_HORIZONTAL) {
                outRect.left = space;
            }
        }
    }

}
