package com.sq.cloudui.pub;

import androidx.annotation.StringRes;

public class ResUtil {

    public static String getString(@StringRes int resId) {
        return ContextHolder.getApp().getString(resId);
    }
}
