package com.sq.cloudui.pub;

import android.content.Context;

import androidx.annotation.DimenRes;
import androidx.annotation.StringRes;

public class ResUtil {

    public static String getString(@StringRes int resId) {
        return ContextHolder.getApp().getString(resId);
    }

    public static float getDimension(Context context, @DimenRes int resId) {
        return context.getResources().getDimension(resId);
    }
}
