package com.cylara.acsdk.widget;

/** A permission request's outcome, as SQClient takes it. */
public interface PermissionCallback extends PermissionListener {
}
