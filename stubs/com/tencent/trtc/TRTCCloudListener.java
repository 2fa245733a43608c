// Stand-in for Tencent TRTC's room events (see TRTCCloud): a remote user's video coming and going,
// and a remote user leaving the room.
package com.tencent.trtc;

public abstract class TRTCCloudListener {
    public void onUserVideoAvailable(String userId, boolean available) {
    }

    public void onRemoteUserLeaveRoom(String userId, int reason) {
    }
}
