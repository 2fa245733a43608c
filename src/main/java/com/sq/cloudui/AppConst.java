package com.sq.cloudui;

/**
 * Run-time constants of the app.
 */
public class AppConst {

    /** The host of the sq service: the setting "sq.host". */
    public static String getHost() {
        return System.getProperty("sq.host");
    }
}
