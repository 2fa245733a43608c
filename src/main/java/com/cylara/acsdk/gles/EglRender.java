package com.cylara.acsdk.gles;

/** The native renderer. */
public final class EglRender {
    public static native void nativeClassInit();
}
