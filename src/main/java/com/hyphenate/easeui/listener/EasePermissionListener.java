/*
 * Declares the callbacks that report the outcome of a runtime permission request.
 */
package com.hyphenate.easeui.listener;

import java.util.List;

public interface EasePermissionListener {
        void onGranted();
        void onDenied(List<String> deniedPermission);
    }
