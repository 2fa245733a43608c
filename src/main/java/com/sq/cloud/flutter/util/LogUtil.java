/*
 * Tagged logging through Flutter's Log class, gated by one volatile switch that enableLog also
 * mirrors into Flutter's log level. Each level method joins its arguments into a single message
 * with buildLog.
 */
package com.sq.cloud.flutter.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Arrays;

import io.flutter.Log;

public class LogUtil {

    private static final String TAG = "SQ-Flutter";
    /**
     * Off by default, so nothing is logged until enableLog(true); volatile so a change made on one
     * thread is seen by callers on others.
     */
    private static volatile boolean sEnable = false;

    public static void enableLog(boolean enable) {
        sEnable = enable;
        // Besides the flag, this sets Flutter's log level: nothing when off, all when on.
        if (!enable) {
            Log.setLogLevel(Log.ASSERT);
        } else {
            Log.setLogLevel(Log.VERBOSE);
        }
    }

    /**
     * Changes Flutter's level only; the methods below still log nothing while sEnable is false.
     */
    public static void setLogLevel(int level) {
        Log.setLogLevel(level);
    }


    public static void d(Object... objects) {
        if (sEnable) {
            Log.d(TAG, buildLog(objects));
        }
    }

    public static void e(Object... objects) {
        if (sEnable) {
            Log.e(TAG, buildLog(objects));
        }
    }

    public static void i(Object... objects) {
        if (sEnable) {
            Log.i(TAG, buildLog(objects));
        }
    }

    public static void v(Object... objects) {
        if (sEnable) {
            Log.v(TAG, buildLog(objects));
        }
    }

    public static void w(Object... objects) {
        if (sEnable) {
            Log.w(TAG, buildLog(objects));
        }
    }

    /**
     * Every part gets a leading space, so d("id", 7) logs " id 7"; a Throwable instead starts a
     * new line with its stack trace, and null shows as " null".
     */
    private static String buildLog(Object... objects) {
        StringBuilder sb = new StringBuilder();
        for (Object e : objects) {
            if (e == null) {
                sb.append(" null");
            } else if (e instanceof Throwable) {
                sb.append("\n");
                sb.append(getStackTraceString((Throwable) e));
            } else if (e instanceof Object[]) {
                // Object arrays print their elements one level deep, so {"a", "b"} becomes " [a,
                // b]".
                sb.append(" ")
                        .append(Arrays.toString((Object[]) e));
            } else if (e.getClass().isArray()) {
                // 基本类型数组
                String array = Arrays.deepToString(new Object[]{e});
                // Wrapping the array lets deepToString print it, giving "[[1, 2]]" for int {1, 2};
                // the range skips the outer brackets to leave "[1, 2]".
                sb.append(" ")
                        .append(array, 1, array.length() - 1);
            } else {
                sb.append(" ").append(e);
            }
        }
        return sb.toString();
    }


    @NonNull
    public static String getStackTraceString(@Nullable Throwable tr) {
        return Log.getStackTraceString(tr);
    }
}
