package com.sq.cloud.flutter;

import android.app.Activity;

import androidx.core.util.Consumer;

import com.sq.cloud.flutter.callback.FlutterMethodHandler;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodChannel;

/** The Flutter pages' set-up: their engine config, with what runs when a page finishes. */
public class FlutterUIKit {

    /** The channel of the pages' calls to the app. */
    public static final String METHOD_CHANNEL = "com.sq.cloud.flutter/method";

    private static final FlutterUIKit INSTANCE = new FlutterUIKit();

    private final EngineConfig mEngineConfig = new EngineConfig();

    public static FlutterUIKit getInstance() {
        return INSTANCE;
    }

    public EngineConfig getEngineConfig() {
        return mEngineConfig;
    }

    /** Before a page: its engines' group; the Flutter engine here is a stand-in, which needs none. */
    public void checkInitDefaultEngineGroup(Activity activity) {
    }

    /** The page's calls on METHOD_CHANNEL go to the config's methodHandler. */
    public void attachMethodChannel(Activity activity, FlutterEngine engine) {
        new MethodChannel(engine.getDartExecutor(), METHOD_CHANNEL).setMethodCallHandler((call, result) -> {
            FlutterMethodHandler handler = mEngineConfig.methodHandler;
            if (handler == null || !handler.onMethodCall(new FlutterMethodHandler.Params(activity, call, result))) {
                result.notImplemented();
            }
        });
    }

    public static class EngineConfig {
        /** Hears each Flutter page that has finished; may be null. */
        public Consumer<Activity> onFlutterActivityFinish;
        /** The app's answer to the pages' calls; may be null. */
        public FlutterMethodHandler methodHandler;
    }
}
