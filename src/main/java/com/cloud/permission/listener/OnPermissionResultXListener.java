package com.cloud.permission.listener;

/** The outcome of a permission request: success or failure, then always complete. */
public interface OnPermissionResultXListener {

    void onPermissionRequestSuccess(String... permissions);

    void onPermissionRequestFailed(String... deniedPermissions);

    void onPermissionRequestComplete(String[] grantedPermissions, String[] deniedPermissions, boolean allGranted);
}
