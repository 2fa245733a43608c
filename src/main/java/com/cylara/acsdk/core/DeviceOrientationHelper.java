package com.cylara.acsdk.core;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

import com.cylara.acsdk.AppMain;
import com.cylara.utils.AppContext;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This device's side of a session: whether it follows its orientation (started by AppMain, enabled
 * by SQClient), its network, its user id and the session info the native layer asks for.
 */
public final class DeviceOrientationHelper {
    private static boolean started;
    private static boolean enabled;

    public static void start() {
        started = true;
    }

    public static void setEnabled(boolean on) {
        enabled = on;
    }

    /** Fixed until started and enabled: touches are not turned with the screen then. */
    public static boolean isFixed() {
        return !(started && enabled);
    }

    /** 1 wifi, 0 another network, -1 none. */
    public static int getNetworkType() {
        NetworkInfo info = AppMain.getConnectivityManager().getActiveNetworkInfo();
        return info == null || !info.isConnected() ? -1 : info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 0;
    }

    /** This device's id (Android's). */
    public static String getUserId() {
        return Settings.Secure.getString(AppContext.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static JSONObject getSessionInfo() {
        try {
            return new JSONObject().put("userId", getUserId()).put("model", Build.MODEL)
                    .put("API", Build.VERSION.SDK_INT).put("network", getNetworkType());
        } catch (JSONException e) {
            return null;
        }
    }
}
