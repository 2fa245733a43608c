package com.cylara.utils;

import android.provider.Settings;

/** This device's id (its Android id). */
public final class DeviceUtils {

    public static String getDeviceId() {
        return Settings.Secure.getString(AppContext.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
