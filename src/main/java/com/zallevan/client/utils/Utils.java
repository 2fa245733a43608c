package com.zallevan.client.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;

import com.cylara.utils.AppContext;
import com.sq.api.ApiConfig;
import com.sq.api.ApiManager;
import com.zallevan.client.request.RequestManager;

import java.util.HashMap;
import java.util.Map;

/** The client SDK's small helpers: its preferences, error texts, bundle checks, language packs. */
public final class Utils {

    private static final Map<String, String> LANGUAGE_PACKS = new HashMap<>();

    /** The SDK's own preferences. */
    public static SharedPreferences getPreferences() {
        return AppContext.getContext().getSharedPreferences("cloud_app_sp", Context.MODE_PRIVATE);
    }

    /** "[code] message", the form every error the SDK reports takes. */
    public static String formatErrorMessage(String code, String message) {
        return "[" + code + "] " + message;
    }

    /** Whether bundle holds no value, or an empty one, under key. */
    public static boolean isBundleValueEmpty(Bundle bundle, String key) {
        Object value = bundle == null ? null : bundle.get(key);
        return value == null || TextUtils.isEmpty(value.toString());
    }

    /** A new secret key of the session for the cloud services' requests (an empty one changes nothing). */
    public static void updateSecretKey(String secretKey) {
        if (TextUtils.isEmpty(secretKey)) {
            return;
        }
        for (String name : new String[]{"clientapi", "openapi"}) {
            ApiConfig config = ApiManager.getInstance().getConfig(name);
            if (config != null) {
                config.setSecretKey(secretKey);
            }
        }
    }

    /** Keeps a downloaded language pack (default_cn, default_en, member_cn, member_en). */
    public static synchronized void setLanguagePack(String name, String text) {
        LANGUAGE_PACKS.put(name, text);
    }

    /** The tag of the upload lists' preferences: the member (tenant) the SDK serves, "" when none. */
    public static String getUploadListTag() {
        String memId = RequestManager.getInstance().getMemId();
        return memId == null ? "" : memId;
    }

    /** The phone of the session's request bundle. */
    public static String getUserPhoneId() {
        return RequestManager.getInstance().getBundle().getString("userPhoneId");
    }

    public static boolean isUserPhoneIdAvailable(String userPhoneId) {
        return !TextUtils.isEmpty(userPhoneId) && !"null".equals(userPhoneId);
    }

    /** Whether the launch came without its ticket's token, which must then be asked for. */
    public static boolean needRefreshAuthToken(Bundle launch) {
        return TextUtils.isEmpty(launch.getString("accessToken"));
    }

    /** The launch bundle's keys under the names the platform's calls send (the phone as userDeviceId). */
    public static void completeLaunchBundle(Bundle launch) {
        if (isBundleValueEmpty(launch, "userDeviceId")) {
            launch.putString("userDeviceId", launch.getString("userPhoneId"));
        }
    }

    /** The frame aspect the session's stream is asked for (the request bundle's frameAspect, 0 by default). */
    public static int getFrameAspect() {
        try {
            return Integer.parseInt(RequestManager.getInstance().getBundle().getString("frameAspect", "0"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Whether the launch bundle is one restored from the license cache. */
    public static boolean isCachedLaunch(Bundle bundle) {
        return bundle != null && bundle.getBoolean("cacheLaunch");
    }

    public static boolean isAppInstalled(Context context, String pkg) {
        try {
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()), Math.max(1, drawable.getIntrinsicHeight()),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }
}
