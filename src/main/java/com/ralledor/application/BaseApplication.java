package com.ralledor.application;

import android.app.Application;
import android.content.Context;

/**
 * Stores the application itself in the static applicationContext during onCreate. The field is
 * null until then, so code that reads it must run after the Application has been created.
 */
public class BaseApplication extends Application {
    public static Context applicationContext;

    @Override
    public void onCreate() {
        super.onCreate();
        applicationContext = this;
    }
}
