package core;

import com.tencent.trtc.TRTCCloudListener;

import event.EventDispatcher;

/** Tells the player screen of the TRTC room's remote users: video available (1006), gone (1007), left (1008). */
public class TrtcListener extends TRTCCloudListener {

    @Override
    public void onUserVideoAvailable(String userId, boolean available) {
        EventDispatcher.getInstance().dispatch(available ? 1006 : 1007, userId);
    }

    @Override
    public void onRemoteUserLeaveRoom(String userId, int reason) {
        EventDispatcher.getInstance().dispatch(1008, userId);
    }
}
