package com.cylara.acsdk.core;

/** A decoded frame. */
public class FrameSample {
    public static native void nativeClassInit();
}
