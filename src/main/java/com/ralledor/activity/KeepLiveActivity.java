/*
 * Opens a one-pixel window pinned to the top-left corner and records the live instance in
 * KeepLiveManager from onCreate. onDestroy clears that record only while it still points to this
 * instance.
 */
package com.ralledor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.ralledor.manager.KeepLiveManager;

/**
 * A 1-pixel window kept open while the screen is off, so the process stays in the foreground.
 */
public class KeepLiveActivity extends Activity {

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context such as a service or
     * receiver, where startActivity would otherwise throw.
     */
    public static void startKeepLiveActivity(Context context) {
        context.startActivity(new Intent(context, KeepLiveActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // Gravity START|TOP makes x = 0 and y = 0 measure from the top-left corner.
        window.setGravity(Gravity.START | Gravity.TOP);
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = 0;
        params.y = 0;
        params.width = 1;
        params.height = 1;
        window.setAttributes(params);
        KeepLiveManager.setKeepLiveActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A newer instance may already have replaced the record in its own onCreate, and clearing
        // it without this check would drop that newer instance.
        if (KeepLiveManager.getKeepLiveActivity() == this) {
            KeepLiveManager.setKeepLiveActivity(null);
        }
    }
}
