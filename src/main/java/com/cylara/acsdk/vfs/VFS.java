package com.cylara.acsdk.vfs;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;

/** The SDK's packed native libraries (libvfs): loads them, or copies them to a folder. */
public final class VFS {
    /** The pack among the app's assets, one per ABI. */
    public static final String VFS_DAT = "vfs.dat";

    private final long handle;

    public VFS(Context context, String abi, String dat) {
        handle = open(context.getAssets(), abi + "/" + dat);
    }

    public VFS(Context context, File pkg) {
        handle = open(null, pkg.getPath());
    }

    private static native long open(AssetManager assets, String path);

    public native void load(String[] libs);

    public native void pick(String[] libs, File dir);

    public native void clear();
}
