package com.cylara.acsdk.debug;

import com.cylara.utils.DebugLog;

/** Logs the native layer's errors (notify 11) while a session plays. */
public final class DebugLogger {
    private static boolean enabled;
    private static boolean paused;

    public static void setEnabled(boolean on) {
        enabled = on;
    }

    public static void setPaused(boolean pause) {
        paused = pause;
    }

    public static void stop() {
        paused = true;
    }

    public static void reportError(String msg) {
        if (enabled && !paused) DebugLog.e("DebugLogger", msg);
    }
}
