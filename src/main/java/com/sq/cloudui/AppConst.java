package com.sq.cloudui;

import com.sq.sdk.cloudgame.SdkConfig;

/**
 * Run-time constants of the app.
 */
public class AppConst {

    /** The signed-in user's id; null when signed out (LoginManager keeps it). */
    public static String USER_ID;
    /** The cloud environment the app runs against. */
    public static SdkConfig.CloudEnv ENV = SdkConfig.CloudEnv.YYX;
    /** The size ("widthxheight") of the screenshots the player takes of a phone. */
    public static final String SCREENSHOT_WMSIZE_DEFAULT = "720x1280";

    /** The session's ticket for opening phones: access token and secret key (CloudSdkEngine sets it). */
    private static final String[] CLOUD_LICENSE = new String[2];

    /** The host of the sq service: the setting "sq.host". */
    public static String getHost() {
        return System.getProperty("sq.host");
    }

    public static String[] getCloudLicense() {
        return CLOUD_LICENSE;
    }
}
