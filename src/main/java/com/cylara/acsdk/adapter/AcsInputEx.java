package com.cylara.acsdk.adapter;

/** The client SDK's raw input to the cloud phone (the native layer sends it on the control channel). */
public final class AcsInputEx {
    public static native void sendEvent(int value);

    public static void sendBytes(byte[] data, int length) {
        nativeHandleInputEvent(data, length);
    }

    private static native void nativeHandleInputEvent(byte[] data, int length);
}
