package com.cylara.utils;

/** The SDK's native log (libbslog): its flags, and a start per player screen. */
public final class BSLog {
    public static void loadLibrary() {
        System.loadLibrary("bslog");
    }

    public static native void setLogFlags(int flags);

    public static native void init();
}
