package com.cylara.acsdk.core;

/** The stream's timing statistics, kept by the native layer. */
public final class AcsStatistic {
    /** One sample's timing record. */
    public static class AcsPerf {
    }

    private static native void nativeClassInit();

    public static void StreamSdkQ() {
        nativeClassInit();
    }
}
