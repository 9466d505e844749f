/*
 * Adds dp-sized gaps between items of a two-column RecyclerView grid, converting the size to
 * pixels once in the constructor.
 */
package com.ralledor.other;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ralledor.utils.PxUtils;

public class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int mSpace;


    public GridSpaceItemDecoration(Context ctx, int space) {
        this.mSpace = PxUtils.dp2px(ctx, space);
    }

    /**
     * @param outRect 需要设置偏移量矩形
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.right = mSpace;
        outRect.bottom = mSpace;
        int pos = parent.getChildAdapterPosition(view);
        // Odd positions form the right column, so they get no right gap; for example, position 3
        // gets only a bottom gap.
        if (pos % 2 == 1) {
            outRect.right = 0;
        }
        // Only the first row, positions 0 and 1, gets a top gap, so no vertical gap is doubled.
        if (pos == 0 || pos == 1) {
            outRect.top = mSpace;
        }
    }

}
