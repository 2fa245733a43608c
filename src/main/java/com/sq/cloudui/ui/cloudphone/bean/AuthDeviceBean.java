package com.sq.cloudui.ui.cloudphone.bean;

import java.io.Serializable;

/**
 * What another user's share gives this one: the share room, this user's place in it and
 * whether it may touch the phone.
 */
public class AuthDeviceBean implements Serializable {
    private long userDeviceShareRoomId;
    private long userDeviceShareRoomMemberId;
    private boolean touchPermission;

    public long getUserDeviceShareRoomId() {
        return userDeviceShareRoomId;
    }

    public long getUserDeviceShareRoomMemberId() {
        return userDeviceShareRoomMemberId;
    }

    public boolean isTouchPermission() {
        return touchPermission;
    }
}
