/*
 * Shows toasts from any thread, with text given directly or as a string resource, using the
 * application context from BaseApplication.
 */
package com.ralledor.view;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.ralledor.application.BaseApplication;

public class ToastMaker {
    /**
     * Bound to the main looper so posted toasts run on the UI thread.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void showShortToast(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void showShortToast(int resId) {
        show(BaseApplication.applicationContext.getString(resId), Toast.LENGTH_SHORT);
    }

    public static void showLongToast(String msg) {
        show(msg, Toast.LENGTH_LONG);
    }

    public static void showLongToast(int resId) {
        show(BaseApplication.applicationContext.getString(resId), Toast.LENGTH_LONG);
    }

    private static void show(final String msg, final int duration) {
        // Off the main thread, the call is posted to the main thread and re-enters show there,
        // where this check passes.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    show(msg, duration);
                }
            });
            return;
        }
        Toast.makeText(BaseApplication.applicationContext, msg, duration).show();
    }
}
