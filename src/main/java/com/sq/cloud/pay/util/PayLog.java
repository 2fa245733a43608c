/*
 * Gates payment-module logging behind a swappable sink, an on/off switch and a minimum priority.
 * The d, i, w and e methods all funnel into println, which hands the line to the current ILog. A
 * DefaultLogger is installed at class load, but nothing is printed until setEnableLog or init
 * turns logging on.
 */
package com.sq.cloud.pay.util;

import android.util.Log;

public class PayLog {
    public interface ILog {
        void println(int priority, String tag, String msg);
    }

    public static final String TAG = "PayLog";

    private static ILog sLogger = new DefaultLogger();
    private static boolean sEnableLog = false;
    private static int sLogLevel;

    public static void setsLogger(ILog logger) {
        sLogger = logger;
    }

    public static void setLogger(ILog logger) {
        sLogger = logger;
    }

    public static void setEnableLog(boolean enableLog) {
        sEnableLog = enableLog;
    }

    public static void setLogLevel(int logLevel) {
        sLogLevel = logLevel;
    }

    public static void init(ILog logger, boolean enableLog, int logLevel) {
        sLogger = logger;
        sEnableLog = enableLog;
        sLogLevel = logLevel;
    }

    public static void println(int priority, String tag, String msg) {
        if (sLogger == null || !sEnableLog) {
            return;
        }

        // Priorities are android.util.Log constants: with a level of Log.WARN (5), DEBUG (3) and
        // INFO (4) lines are dropped, while the default level of 0 passes everything.
        if (priority < sLogLevel) {
            return;
        }

        sLogger.println(priority, tag, msg);
    }

    public static void d(String tag, String msg) {
        println(Log.DEBUG, tag, msg);
    }

    public static void i(String tag, String msg) {
        println(Log.INFO, tag, msg);
    }

    public static void w(String tag, String msg) {
        println(Log.WARN, tag, msg);
    }

    public static void e(String tag, String msg) {
        println(Log.ERROR, tag, msg);
    }

}
