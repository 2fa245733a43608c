/*
 * Sends a named analytics event through MobclickAgent, taking the application context from App so
 * callers pass only the event name.
 */
package com.dravivan.boxcloud.utils;

import com.dravivan.boxcloud.config.App;
import com.umeng.analytics.MobclickAgent;


public final class TrackViewUtils {
    public static final com.dravivan.boxcloud.utils.TrackViewUtils INSTANCE = new com.dravivan.boxcloud.utils.TrackViewUtils();
    
    public static void track(@org.jetbrains.annotations.NotNull
    java.lang.String event) {
        MobclickAgent.onEvent(App.Companion.getMContext(), event);
    }
    
    private TrackViewUtils() {
        super();
    }
}
