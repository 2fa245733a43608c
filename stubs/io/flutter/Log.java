// Stand-in for Flutter's log facade (the Flutter engine is not served here): hands on to
// android.util.Log, below the level set nothing is logged.
package io.flutter;

public class Log {

    public static final int VERBOSE = android.util.Log.VERBOSE;
    public static final int ASSERT = android.util.Log.ASSERT;

    private static int sLevel = android.util.Log.DEBUG;

    public static void setLogLevel(int level) {
        sLevel = level;
    }

    public static void v(String tag, String message) {
        if (sLevel <= android.util.Log.VERBOSE) android.util.Log.v(tag, message);
    }

    public static void d(String tag, String message) {
        if (sLevel <= android.util.Log.DEBUG) android.util.Log.d(tag, message);
    }

    public static void i(String tag, String message) {
        if (sLevel <= android.util.Log.INFO) android.util.Log.i(tag, message);
    }

    public static void w(String tag, String message) {
        if (sLevel <= android.util.Log.WARN) android.util.Log.w(tag, message);
    }

    public static void e(String tag, String message) {
        if (sLevel <= android.util.Log.ERROR) android.util.Log.e(tag, message);
    }

    public static String getStackTraceString(Throwable tr) {
        return android.util.Log.getStackTraceString(tr);
    }
}
