package com.sq.cloudui.pub.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.sq.cloudui.pub.ContextHolder;

/**
 * The app's key-value store.
 */
public class LocalStorage {

    public static SharedPreferences getDefault() {
        return ContextHolder.getApp().getSharedPreferences("sq_local_storage", Context.MODE_PRIVATE);
    }
}
