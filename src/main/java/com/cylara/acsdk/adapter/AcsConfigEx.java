package com.cylara.acsdk.adapter;

/** The client SDK's native configuration store (its members come with the client SDK). */
public final class AcsConfigEx {
    private static native void nativeClassInit();

    public static void StreamSdkE() {
        nativeClassInit();
    }
}
