package com.cylara.utils;

import android.util.Base64;

/** Bytes as text for the cloud phone's config (Base64, one line). */
public final class EncodeUtils {
    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
