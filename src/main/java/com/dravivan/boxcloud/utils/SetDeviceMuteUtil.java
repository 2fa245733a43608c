package com.dravivan.boxcloud.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.net.URLEncoder;

import sg.Metadata;

@Metadata(bv = {1, 0, 3}, d1 = "\0\u001e\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\0\b\u00c6\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u0016\u0010\u0003\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00020\u00062\u0006\u0010\u0007\u001a\u00020\b\u00a8\u0006\t", d2 = {"Lcom/dravivan/boxcloud/utils/SetDeviceMuteUtil;", "", "()V", "getPreferences", "Landroid/content/SharedPreferences;", "context", "Landroid/content/Context;", "deviceId", "", "app_release"}, k = 1, mv = {1, 4, 0})
public final class SetDeviceMuteUtil {
    public static final com.dravivan.boxcloud.utils.SetDeviceMuteUtil INSTANCE = new com.dravivan.boxcloud.utils.SetDeviceMuteUtil();
    
    @ok.NotNull
    public final android.content.SharedPreferences getPreferences(@ok.NotNull
    android.content.Context context, @ok.NotNull
    java.lang.String deviceId) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("player_config_"
                + (TextUtils.isEmpty(deviceId) ? "" : URLEncoder.encode(deviceId)), Context.MODE_PRIVATE);
        return sharedPreferences;
    }
    
    private SetDeviceMuteUtil() {
        super();
    }
}
