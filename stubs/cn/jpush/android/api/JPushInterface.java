// Stand-in for JPush's client API (the push service is not served here): it keeps only whether
// the app has push stopped or running; no messages arrive through it.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    private static boolean sStopped;

    public static void stopPush(Context context) {
        sStopped = true;
    }

    public static void resumePush(Context context) {
        sStopped = false;
    }

    public static boolean isPushStopped(Context context) {
        return sStopped;
    }
}
