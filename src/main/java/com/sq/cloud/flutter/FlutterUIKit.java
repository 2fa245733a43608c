package com.sq.cloud.flutter;

import android.app.Activity;

import androidx.core.util.Consumer;

/** The Flutter pages' set-up: their engine config, with what runs when a page finishes. */
public class FlutterUIKit {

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

    public static class EngineConfig {
        /** Hears each Flutter page that has finished; may be null. */
        public Consumer<Activity> onFlutterActivityFinish;
    }
}
