package com.cylara.acsdk.adapter;

/** The client SDK's native configuration store (its members come with the client SDK). */
public final class AcsConfigEx {
    private static native void nativeClassInit();

    /** A named value of the session's options. */
    public static native void StreamSdkQ(String name, Object value);

    public static void setVdecOptimize(int enable) {
        StreamSdkQ("vdecOptimize", enable);
    }

    public static void StreamSdkE() {
        nativeClassInit();
    }
}
