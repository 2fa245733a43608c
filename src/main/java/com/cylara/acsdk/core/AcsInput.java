package com.cylara.acsdk.core;

/** The native layer's input samples. */
public final class AcsInput {
    public static class TouchSample {
    }

    public static class KeySample {
    }

    private static native void nativeClassInit();

    public static void StreamSdkW() {
        nativeClassInit();
    }
}
