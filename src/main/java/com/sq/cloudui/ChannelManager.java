package com.sq.cloudui;

/**
 * The switches of the channel this build is made for.
 */
public class ChannelManager {

    /** Whether the channel takes the user's consent as given; this channel asks for it. */
    public static boolean isAutoUserAgreement() {
        return false;
    }

    /** Whether the build is the one for outside China; this one is not. */
    public static boolean isAbroadFlavor() {
        return false;
    }
}
