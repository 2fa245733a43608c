package com.zallevan.client.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.cylara.utils.AppContext;

/** Where each cloud phone was last reached (address, port, box id), kept until the session exits. */
public final class SpUtils {

    private static SharedPreferences preferences() {
        return AppContext.getContext().getSharedPreferences("cloud_app_phone_info", Context.MODE_PRIVATE);
    }

    public static void addUserPhoneInfo(String userPhoneId, String address, int aport, String deviceId) {
        preferences().edit().putString(userPhoneId + "_ip", address).putString(userPhoneId + "_port", String.valueOf(aport))
                .putString(userPhoneId + "_boxId", deviceId).apply();
    }

    public static String getIP(String userPhoneId) {
        return preferences().getString(userPhoneId + "_ip", "");
    }

    public static String getPort(String userPhoneId) {
        return preferences().getString(userPhoneId + "_port", "");
    }

    public static String getBoxId(String userPhoneId) {
        return preferences().getString(userPhoneId + "_boxId", "");
    }

    public static void exit() {
        preferences().edit().clear().apply();
    }
}
