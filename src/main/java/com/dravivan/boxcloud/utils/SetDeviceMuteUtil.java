/*
 * Opens a private SharedPreferences file for each device, named from a fixed prefix plus the
 * URL-encoded device id.
 */
package com.dravivan.boxcloud.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.net.URLEncoder;


public final class SetDeviceMuteUtil {
    public static final com.dravivan.boxcloud.utils.SetDeviceMuteUtil INSTANCE = new com.dravivan.boxcloud.utils.SetDeviceMuteUtil();
    
    @org.jetbrains.annotations.NotNull
    public final android.content.SharedPreferences getPreferences(@org.jetbrains.annotations.NotNull
    android.content.Context context, @org.jetbrains.annotations.NotNull
    java.lang.String deviceId) {
        // Encoding turns characters such as '/' into %-escapes, so the id cannot add path
        // segments. An empty id falls back to the bare prefix, so all such callers share one file.
        SharedPreferences sharedPreferences = context.getSharedPreferences("player_config_"
                + (TextUtils.isEmpty(deviceId) ? "" : URLEncoder.encode(deviceId)), Context.MODE_PRIVATE);
        return sharedPreferences;
    }
    
    private SetDeviceMuteUtil() {
        super();
    }
}
