package com.sq.sdk.cloudgame;

/**
 * The cloud SDK's settings.
 */
public class SdkConfig {

    /** The cloud environments the app can run against. */
    public enum CloudEnv {
        YYX
    }
}
