package com.cylara.acsdk.stream;

/** The streams' shared resources: the device's media pipeline holds none on the Java side. */
public final class StreamUtils {
    public static void releaseAll() {
    }
}
