package com.cylara.acsdk.adapter;

/** The client SDK's session options, kept in the native configuration store (AcsConfigEx). */
public final class AcsOptionsEx {
    public static void setFrameAspect(int aspect) {
        AcsConfigEx.StreamSdkQ("frameAspect", aspect);
    }

    public static void setStreamMode(int mode) {
        AcsConfigEx.StreamSdkQ("streamMode", mode);
    }

    /** Milliseconds without input before the session counts as idle. */
    public static void setIdleTimeout(int millis) {
        AcsPlayer.nativeSetInputIdle(millis);
    }

    /** Drops the options of the session that ended. */
    public static native void release();
}
