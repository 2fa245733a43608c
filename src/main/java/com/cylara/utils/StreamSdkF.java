package com.cylara.utils;

import android.util.Base64;

/** Bytes as text. */
public final class StreamSdkF {
    /** Base64 without line breaks, e.g. the native layer's fingerprint. */
    public static String StreamSdkQ(byte[] data) {
        return data == null ? null : Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
