package com.cylara.acsdk.core;

/** The native layer's session info for this user: their id, whether they are the room's admin, their slot. */
public class Slot {
    public String userId;
    public boolean admin;
    public int id;

    public boolean hasAdmin() {
        return admin;
    }

    /** The room's admin holds the control of the phone. */
    public boolean hasCtrl() {
        return admin;
    }

    public static native void nativeClassInit();
}
