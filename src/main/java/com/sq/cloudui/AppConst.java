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

    /**
     * The public key the redeem codes are encrypted with: the setting "sq.redeemCodePublicKey",
     * by default the sq stand-in service's.
     */
    public static final String RSA_REDEEM_CODE_PUBLIC_KEY = System.getProperty("sq.redeemCodePublicKey",
            "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCKgqdGMnaA5QqGq1/8ofWXC8G/0R30ABwTUDdT3W8KqdiuBaLcGl163NDup0lLbhe2xJ1/OIMTHwCXx4kte+DFU0LBaCH77Tj57WvJtnAByaFg9sZsFNxWmdqspUBTi5hNZqaDz7U43Saccikoi7SYBg6IND4HtoOsSQFNhL/aCwIDAQAB");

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
