/*
 * Stand-in for com.gun0912.tedpermission.PermissionListener (TedPermission library, not served by
 * any registry here): the callback MainActivity implements.
 */
package com.gun0912.tedpermission;

import java.util.ArrayList;

public interface PermissionListener {

    void onPermissionGranted();

    void onPermissionDenied(ArrayList<String> deniedPermissions);
}
