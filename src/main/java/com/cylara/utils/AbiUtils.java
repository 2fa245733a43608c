package com.cylara.utils;

import android.os.Build;

/** The device as the SDK's native libraries see it. */
public final class AbiUtils {
    /** The ABI whose libraries the SDK loads: the device's first. */
    public static String getLibCpuAbi() {
        return Build.SUPPORTED_ABIS[0];
    }
}
