package com.cylara.acsdk.core;

/** The SDK's switches: on once AppMain is set up; debug (debug lines in the log) from SQClient.init. */
public final class RuntimeSetup {
    public static boolean enabled;
    public static boolean debug;

    public static void setEnabled(boolean on) {
        enabled = on;
    }

    public static void setDebug(boolean on) {
        debug = on;
    }
}
