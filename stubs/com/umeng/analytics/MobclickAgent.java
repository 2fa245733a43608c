// Stand-in for Umeng analytics (com.umeng.analytics), which no registry serves and which
// reports to Umeng's servers: a plain stand-in that takes the app's page and event reports and
// sends nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void onEvent(Context context, String eventId) {
    }

    public static void onPageStart(String pageName) {
    }

    public static void onPageEnd(String pageName) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
