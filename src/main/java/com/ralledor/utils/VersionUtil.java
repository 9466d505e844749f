/*
 * Reads the app's own version name and version code from the package manager. Both the manager and
 * the package name come from the application instance. Each getter swallows lookup failures, so
 * callers get an empty string or null instead of an exception.
 */
package com.ralledor.utils;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.ralledor.application.NovaApplication;

public class VersionUtil {
    /**
     * 获取versionName
     *
     * @return
     */
    public static String getAppVersionName() {
        // Starts as empty so that a failed lookup still returns "" rather than null.
        String versionName = "";
        try {
            // ---get the package info---
            PackageManager pm = NovaApplication.getInstance().getPackageManager();
            PackageInfo pi;
            pi = pm.getPackageInfo(NovaApplication.getInstance().getPackageName(), 0);
            versionName = pi.versionName;
            if (versionName == null || versionName.length() <= 0) {
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * 获取versionCode
     *
     * @return
     */
    public static Integer getAppVersionCode() {
        try {
            PackageManager manager = NovaApplication.getInstance().getPackageManager();
            PackageInfo info = manager.getPackageInfo(NovaApplication.getInstance().getPackageName(), 0);
            // The int versionCode is returned as a boxed Integer. On failure the method returns
            // null, so callers must check before unboxing.
            int version = info.versionCode;
            return version;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
