/*
 * Collects compile-time constants for each push channel the app configures and for Bugly. Each
 * channel has a long business ID, plus an app ID and key where it defines them.
 */
package com.dravivan.boxcloud.utils;

public class PrivateConstants {

    //魅族推送
    public static final String MZ_PUSH_APPID = "";
    public static final String MZ_PUSH_APPKEY = "";
    public static final long MZ_PUSH_BUZID = 0;

    //小米推送
    public static final String XM_PUSH_APPID = "YOUR_XM_PUSH_APPID";
    public static final String XM_PUSH_APPKEY = "YOUR_XM_PUSH_APPKEY";
    public static final long XM_PUSH_BUZID = 0;

    public static final String OPPO_PUSH_APPID = "YOUR_OPPO_PUSH_APPID";
    public static final String OPPO_PUSH_APPKEY = "YOUR_OPPO_PUSH_APPKEY";
    /**
     * OPPO is the only channel here with a secret as well as an ID and key.
     */
    public static final String OPPO_PUSH_APPSECRET = "YOUR_OPPO_PUSH_APPSECRET";
    public static final long OPPO_PUSH_BUZID = 0;

    //vivo 推送
    public static final String VIVO_PUSH_APPID = "YOUR_VIVO_PUSH_APPID";
    public static final String VIVO_PUSH_APPKEY = "YOUR_VIVO_PUSH_APPKEY";
    public static final long VIVO_PUSH_BUZID = 0;

    //华为推送
    public static final String HW_PUSH_APPID = "";
    public static final long HW_PUSH_BUZID = 0;

    //Bugly
    public static final String BUGLY_APPID = "";

    //Google FCM推送
    public static final long GOOGLE_FCM_PUSH_BUZID=0;
}
