package com.cylara.acsdk.device;

/** The cloud phone's build ("buildDevice" of the launch bundle). */
public final class DeviceInfo {
    public static String buildDevice;

    public static void setBuildDevice(String device) {
        buildDevice = device;
    }
}
