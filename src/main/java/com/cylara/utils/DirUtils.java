package com.cylara.utils;

import android.content.Context;

import java.io.File;

/** App folders. */
public final class DirUtils {
    /** Empties a folder of the app's (its files only). */
    public static void emptyDir(Context context, File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) f.delete();
        }
    }
}
