/*
 * Reports a permission result: granted, or the denied permission names.
 */
package com.ralledor.listeners;

import java.util.List;

public interface PermissionListener {

    void onGranted();
    void onDenied(List<String> deniedPermissions);
}
