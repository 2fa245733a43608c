package com.cylara.utils;

import android.content.Context;

import java.io.File;

/** App folders. */
public final class StreamSdkE {
    /** Empties a folder of the app's (its files only). */
    public static void StreamSdkQ(Context context, File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) f.delete();
        }
    }
}
