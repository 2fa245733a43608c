package com.sq.cloudui.pub;

import android.widget.Toast;

import androidx.annotation.StringRes;

public class ToastUtils {

    public static void show(CharSequence text) {
        Toast.makeText(ContextHolder.getApp(), text, Toast.LENGTH_SHORT).show();
    }

    public static void show(@StringRes int text) {
        show(ContextHolder.getApp().getText(text));
    }

    /** A long (isLong) or short toast at gravity. */
    public static void show(@StringRes int text, boolean isLong, int gravity) {
        Toast toast = Toast.makeText(ContextHolder.getApp(), text, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        toast.setGravity(gravity, 0, 0);
        toast.show();
    }
}
