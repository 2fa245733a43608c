package com.sq.cloudui.pub;

import android.widget.Toast;

public class ToastUtils {

    public static void show(CharSequence text) {
        Toast.makeText(ContextHolder.getApp(), text, Toast.LENGTH_SHORT).show();
    }
}
