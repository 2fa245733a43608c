package com.sq.cloudui.ui.manager.util;

import com.sq.cloudui.pub.storage.LocalStorage;

/**
 * The user's settings for its phones: whether opening one asks for the operation password.
 */
public class MachineManagerUtil {

    private static final String KEY_SCREEN_LOCK = "KEY_ENABLE_OPERATION_LOCK";

    public static boolean isIsEnableScreenLock() {
        return LocalStorage.getDefault().getBoolean(KEY_SCREEN_LOCK, false);
    }

    public static void setEnableScreenLock(boolean enable) {
        LocalStorage.getDefault().edit().putBoolean(KEY_SCREEN_LOCK, enable).apply();
    }
}
