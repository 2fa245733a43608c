/*
 * Passes cloud SDK messages to Flutter: each message's kind and text go to FlutterCallHandler
 * together with the Params given at construction, and its boolean result is returned to the SDK.
 */
package com.sq.cloudui.ui.flutter;

import android.content.Context;
import android.view.View;

import com.cylara.acsdk.widget.PermissionListener;
import com.sq.cloud.flutter.callback.FlutterMethodHandler;
import com.sq.sdk.cloudgame.ICloudSdkListener;

public final class FlutterSdkListener implements ICloudSdkListener {
    public final FlutterMethodHandler.Params params;

    public FlutterSdkListener(FlutterMethodHandler.Params params) {
        this.params = params;
    }

    @Override
    public final boolean onMessage(int what, String msg) {
        return FlutterCallHandler.handleSdkMessage(params, what, msg);
    }
}
