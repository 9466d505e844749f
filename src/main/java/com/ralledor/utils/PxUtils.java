/*
 * Scales dp by display density, rounding half up: 3.3dp at density 1.5 gives 5.
 */
package com.ralledor.utils;

import android.content.Context;

public class PxUtils {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
