package com.cylara.acsdk.widget;

/** The outcome of a permission request. */
public interface PermissionListener {
    void permissionGranted(String[] permissions);

    void permissionDenied(String[] permissions);
}
