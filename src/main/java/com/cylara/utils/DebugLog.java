package com.cylara.utils;

import com.cylara.acsdk.core.RuntimeSetup;

/**
 * The SDK's log, to logcat and the log file BSLog has (Log is the same under its other name);
 * debug lines only in debug mode.
 */
public class DebugLog {
    public static void i(String tag, String msg) {
        android.util.Log.i(tag, msg);
        BSLog.write("I", tag, msg);
    }

    public static void info(String tag, String msg) {
        i(tag, msg);
    }

    public static void info(String tag, String format, Object... args) {
        i(tag, String.format(format, args));
    }

    public static void debug(String tag, String msg) {
        if (RuntimeSetup.debug) {
            android.util.Log.d(tag, msg);
            BSLog.write("D", tag, msg);
        }
    }

    /** A message and the value it tells of. */
    public static void debug(String tag, String msg, Object value) {
        debug(tag, msg + " " + value);
    }

    public static void d(String tag, String format, Object... args) {
        debug(tag, String.format(format, args));
    }

    public static void w(String tag, String msg) {
        android.util.Log.w(tag, msg);
        BSLog.write("W", tag, msg);
    }

    public static void warn(String tag, String msg) {
        w(tag, msg);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
        BSLog.write("E", tag, msg);
    }

    public static void error(String tag, String msg) {
        e(tag, msg);
    }
}
