package com.cylara.acsdk.codec;

/** The native codecs. */
public class JniCodec {
    public static native void nativeClassInit();
}
