package com.cylara.acsdk.command;

import com.cylara.acsdk.adapter.AcsPlayer;

/** Commands to the cloud phone and its room, through the native layer. */
public final class DeviceCommand {
    public static void reboot() {
        AcsPlayer.StreamSdkQ("{\"action\":\"reboot\"}");
    }

    /** Control goes to the room's users with these slot ids (the others lose it). */
    public static void authorize(int[] ids) {
        AcsPlayer.nativeRoomGrantCtrl(ids);
    }
}
