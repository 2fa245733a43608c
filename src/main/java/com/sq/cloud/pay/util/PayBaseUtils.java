/*
 * Reads string resources through the Context held by ContextHolder, logging a warning and
 * returning null instead of throwing when no context is available.
 */
package com.sq.cloud.pay.util;

import android.content.Context;

import androidx.annotation.StringRes;

public class PayBaseUtils {
    private final static String TAG = "PayBaseUtils";
    public static Context getContext() {
        return ContextHolder.getInstance().getContext();
    }

    public static String getString(@StringRes int id) {
        Context context = getContext();
        if (context == null) {
            PayLog.w(TAG, "getString: context is null");
            return null;
        }
        return context.getString(id);
    }
}
