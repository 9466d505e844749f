/*
 * A lazily created singleton over the SharedPreferences file "saveInfo". It is bound to
 * BaseApplication.applicationContext on the first getInstance call and exposes two booleans.
 */
package com.ralledor.ease.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralledor.application.BaseApplication;

/**
 * Settings kept in SharedPreferences: whether the user agreement and the privacy policy were accepted.
 */
public class PreferenceManager {
    private static final String KEY_USER_AGREEMENT = "user_agreement";
    private static final String KEY_READ_PRIVACY = "read_privacy";
    /**
     * This is created on the first getInstance call, which needs applicationContext to be set
     * already.
     */
    private static PreferenceManager instance;
    private final SharedPreferences preferences;

    private PreferenceManager(Context context) {
        preferences = context.getSharedPreferences("saveInfo", Context.MODE_PRIVATE);
    }

    /**
     * synchronized so that two threads racing on first use cannot create two instances.
     */
    public static synchronized PreferenceManager getInstance() {
        if (instance == null) {
            instance = new PreferenceManager(BaseApplication.applicationContext);
        }
        return instance;
    }

    public boolean getUseragreement() {
        // Returns false when the key was never written.
        return preferences.getBoolean(KEY_USER_AGREEMENT, false);
    }

    public void setuseragreement(boolean accepted) {
        // apply updates memory at once and writes to disk in the background. A get right after
        // sees the new value, but the write is not confirmed here.
        preferences.edit().putBoolean(KEY_USER_AGREEMENT, accepted).apply();
    }

    public boolean getReadPrivacy() {
        return preferences.getBoolean(KEY_READ_PRIVACY, false);
    }

    public void setreadPrivacy(boolean accepted) {
        preferences.edit().putBoolean(KEY_READ_PRIVACY, accepted).apply();
    }
}
