// Stand-in for Tencent TRTC (com.tencent.trtc), the player's in-room voice and video chat, which no
// registry serves and which needs Tencent's servers and native media code: a plain stand-in that
// records what the player asks of it (the room entered, local audio and preview, the remote views
// shown, the playout volume) and carries no media.
package com.tencent.trtc;

import android.content.Context;

import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.HashMap;
import java.util.Map;

public class TRTCCloud {
    private static TRTCCloud shared;

    public TRTCCloudListener listener;
    public TRTCCloudDef.TRTCParams room;
    public TRTCCloudDef.TRTCVideoEncParam encoder;
    public boolean localAudio, localAudioMuted, frontCamera = true;
    public TXCloudVideoView localPreview;
    public final Map<String, TXCloudVideoView> remoteViews = new HashMap<>();
    public int playoutVolume = 100;
    private final TXBeautyManager beautyManager = new TXBeautyManager();

    public static synchronized TRTCCloud sharedInstance(Context context) {
        if (shared == null) shared = new TRTCCloud();
        return shared;
    }

    public static synchronized void destroySharedInstance() {
        shared = null;
    }

    public void setListener(TRTCCloudListener listener) {
        this.listener = listener;
    }

    public void enterRoom(TRTCCloudDef.TRTCParams params, int scene) {
        room = params;
    }

    public void exitRoom() {
        room = null;
    }

    public void startLocalAudio() {
        localAudio = true;
    }

    public void stopLocalAudio() {
        localAudio = false;
    }

    public void muteLocalAudio(boolean mute) {
        localAudioMuted = mute;
    }

    public void stopAudioRecording() {
    }

    public void startLocalPreview(boolean frontCamera, TXCloudVideoView view) {
        this.frontCamera = frontCamera;
        localPreview = view;
    }

    public void stopLocalPreview() {
        localPreview = null;
    }

    public void switchCamera() {
        frontCamera = !frontCamera;
    }

    public void startRemoteView(String userId, TXCloudVideoView view) {
        remoteViews.put(userId, view);
    }

    public void stopRemoteView(String userId) {
        remoteViews.remove(userId);
    }

    public void stopAllRemoteView() {
        remoteViews.clear();
    }

    public void setAudioPlayoutVolume(int volume) {
        playoutVolume = volume;
    }

    public TXBeautyManager getBeautyManager() {
        return beautyManager;
    }

    public void setVideoEncoderParam(TRTCCloudDef.TRTCVideoEncParam param) {
        encoder = param;
    }
}
