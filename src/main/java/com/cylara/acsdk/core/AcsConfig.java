package com.cylara.acsdk.core;

/** The client SDK's view of the native configuration store: its data folder and session info. */
public final class AcsConfig {
    public static String getDataDir() {
        return com.cylara.acsdk.adapter.AcsConfig.getRootPath();
    }

    public static native void nativePutInfo(String name, String value);
}
