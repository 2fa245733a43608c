package com.sq.cloud.flutter.callback;

import android.app.Activity;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/** The app's side of the Flutter pages' method channel (FlutterUIKit.METHOD_CHANNEL). */
public interface FlutterMethodHandler {

    /** False when the call is none of the app's: the page hears it is not implemented. */
    boolean onMethodCall(Params params);

    /** A page's call: the page, the call, and where its answer goes. */
    class Params {
        public final Activity activity;
        public final MethodCall call;
        public final MethodChannel.Result result;

        public Params(Activity activity, MethodCall call, MethodChannel.Result result) {
            this.activity = activity;
            this.call = call;
            this.result = result;
        }
    }
}
