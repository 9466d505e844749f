/*
 * Shows a short, centered toast built from a custom layout. The show call is posted to a shared
 * static handler, so it runs on that handler's thread rather than in the caller's stack.
 */
package com.ralledor.utils;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.ralledor.R;

public class ToastUtil {

    /**
     * Created when the class loads, so it is bound to the looper of the thread that first loads
     * ToastUtil.
     */
    private static Handler handler = new Handler();
    /**
     * 自定义Toast显示
     * @param context
     */
    public static void showToast(Context context) {
        final Toast toast = new Toast(context);
        final View view = View.inflate(context, R.layout.toast_layout_logout, null);
        toast.setView(view);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if(!(toast instanceof Toast)){
                    toast.show();
                }else{
                    VdsAgent.showToast(toast);
                }
            }
        });
    }
}
