package com.cylara.acsdk.core;

/** The native layer's session info for this user: their id, whether they are the room's admin, their slot. */
public class Slot {
    public String userId;
    public boolean admin;
    public int id;

    public static native void nativeClassInit();
}
