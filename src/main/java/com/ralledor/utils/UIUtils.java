/*
 * Static shortcuts for resources through the context in BaseApplication.applicationContext, plus
 * helpers for main-thread work, view lookup, rating stars and a list's loading footer.
 */
package com.ralledor.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ralledor.application.BaseApplication;

public class UIUtils {
    /**
     * Bound to the main looper at class load, so posts from any thread run on the main thread.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static Context getContext() {
        return BaseApplication.applicationContext;
    }

    public static String getString(int resId) {
        return getContext().getString(resId);
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(getContext(), resId);
    }

    public static Drawable getDrawable(int resId) {
        return ContextCompat.getDrawable(getContext(), resId);
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T bind(View view, int id) {
        return (T) view.findViewById(id);
    }

    public static void runInMainThread(Runnable runnable) {
        // On the main thread the runnable runs before this returns; from any other thread it is
        // only queued.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    public static void setUpRatingBar(Context context, LinearLayout layout, String score) {
        ToolUtil.getMark(context, layout, score);
    }

    /** Keeps a list's loading footer only while more pages may follow, and returns that flag. */
    public static boolean showMore(ListView lv, View footer, boolean more) {
        if (!more) {
            lv.removeFooterView(footer);
        } else if (lv.getFooterViewsCount() <= 0) {
            lv.addFooterView(footer);
        }
        return more;
    }
}
