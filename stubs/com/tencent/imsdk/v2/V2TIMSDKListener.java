// Stand-in for the Tencent IM client SDK (see ImServer): what a device hears about its sign-in.
package com.tencent.imsdk.v2;

public abstract class V2TIMSDKListener {
    /** The same user signed in on another device, which signed this one out. */
    public void onKickedOffline() {
    }

    public void onUserSigExpired() {
    }
}
