package com.cylara.acsdk.widget;

import android.content.Context;

import com.blankj.utilcode.util.PermissionUtils;

import java.util.List;

/** Runtime permissions, asked through the platform (blankj's PermissionUtils) from any context. */
public final class PermissionHelper {
    public static boolean hasPermissions(Context context, String... permissions) {
        return PermissionUtils.isGranted(permissions);
    }

    public static void requestPermissions(Context context, PermissionListener listener, String... permissions) {
        PermissionUtils.permission(permissions).callback(new PermissionUtils.FullCallback() {
            @Override
            public void onGranted(List<String> granted) {
                listener.permissionGranted(granted.toArray(new String[0]));
            }

            @Override
            public void onDenied(List<String> deniedForever, List<String> denied) {
                listener.permissionDenied(denied.toArray(new String[0]));
            }
        }).request();
    }
}
