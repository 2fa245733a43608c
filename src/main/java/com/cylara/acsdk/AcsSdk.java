package com.cylara.acsdk;

import com.cylara.acsdk.adapter.AcsConfig;

/** The client SDK's side of the streaming SDK's globals. */
public final class AcsSdk {
    /** The version the native layer reports (AcsConfig.getSdkVersion reads it back). */
    public static void setSdkVersion(String version) {
        AcsConfig.native_write_string(0, "sdkVersion", version);
    }
}
