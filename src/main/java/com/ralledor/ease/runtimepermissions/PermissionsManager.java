package com.ralledor.ease.runtimepermissions;

import android.content.pm.PackageManager;

import com.ralledor.utils.L;

/**
 * Receives the results of runtime permission requests; NBaseActivity's PermissionListener acts on them,
 * this only logs the refused ones.
 */
public class PermissionsManager {
    private static final PermissionsManager INSTANCE = new PermissionsManager();

    public static PermissionsManager getInstance() {
        return INSTANCE;
    }

    public void notifyPermissionsChange(String[] permissions, int[] results) {
        for (int i = 0; i < permissions.length && i < results.length; i++) {
            if (results[i] != PackageManager.PERMISSION_GRANTED) {
                L.e("permission denied: " + permissions[i]);
            }
        }
    }
}
