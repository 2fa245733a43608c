/*
 * Implements IPlayer on top of AcsPlayer's native bridge, where nearly every operation is a single
 * call into an AcsPlayer, AcsInputEx, AcsConfigEx or AcsStatistic static method. The one AcsPlayer
 * instance it holds is used only for nativeInit and nativeDeinit and to store the play, record and
 * control callbacks that its handlers call. Input is adjusted on the way through: text is capped
 * at 512 characters, and key samples are converted before they are sent.
 */
package com.cylara.acsdk.adapter;

import android.os.Handler;

import com.cylara.acsdk.core.AcsInput;
import com.cylara.acsdk.core.AcsStatistic;
import com.cylara.acsdk.core.FrameSample;
import com.cylara.acsdk.core.MediaInfo;
import com.cylara.acsdk.core.Slot;
import com.cylara.acsdk.core.StreamSample;

import org.json.JSONObject;

/**
 * Maps the IPlayer operations onto AcsPlayer, AcsInputEx, AcsConfigEx and AcsStatistic calls.
 */
public final class AcsPlayerAdapter extends IPlayer {
    private final AcsPlayer player;

    public AcsPlayerAdapter() {
        // Uses the no-arg constructor, so native registration waits until init() calls nativeInit.
        this.player = new AcsPlayer();
    }

    @Override
    public String getName() {
        return "ACSDK";
    }

    @Override
    public void init() {
        player.nativeInit();
    }

    @Override
    public void deinit() {
        player.nativeDeinit();
    }

    @Override
    public void quit() {
        AcsPlayer.nativeQuit();
    }

    @Override
    public boolean pause(boolean connDeaf) {
        return AcsPlayer.nativePause(connDeaf);
    }

    @Override
    public void requestIframe() {
        AcsPlayer.nativeRequestIframe();
    }

    @Override
    public void setProfileGroup(int supportGroup) {
        AcsPlayer.nativeSetProfileGroup(supportGroup);
    }

    @Override
    public void setPlayTracks(int tracks) {
        AcsPlayer.nativeSetPlayTracks(tracks);
    }

    @Override
    public void notifyFirstFrame() {
        AcsPlayer.nativeNotifyFirstFrame();
    }

    @Override
    public void stop(int id, String str) {
        AcsPlayer.nativeStop(id, str);
    }

    @Override
    public boolean launch(JSONObject init, Handler event) {
        // Input handling and the socket type check run before nativeLaunch on every launch, and
        // the config is sent as its JSON string.
        AcsInputEx.StreamSdkW(true);
        AcsConfigEx.nativeVerifySockType();
        return AcsPlayer.nativeLaunch(init.toString());
    }

    @Override
    public void StreamSdkW(int track, AcsStatistic.AcsPerf perf, int state) {
        AcsStatistic.StreamSdkW(track, perf, state);
    }

    @Override
    public Slot getSlot() {
        // Returns the native core Slot as it is, not the copy that AcsPlayer.getSlot builds.
        return AcsPlayer.nativeSlotinfo();
    }

    @Override
    public int StreamSdkQ(int pn, FrameSample fs) {
        return 0;
    }

    @Override
    public MediaInfo readProfile(int idx) {
        return AcsConfigEx.nativeReadProfile(idx);
    }

    @Override
    public void setOption(String key, Object val) {
        switch (key) {
            case "inputIdle":
                // val must be an Integer: any other type throws ClassCastException, and null
                // throws NullPointerException on unboxing. Every other key goes to AcsConfigEx.
                AcsPlayer.nativeSetInputIdle((Integer) val);
                break;

            default:
                AcsConfigEx.StreamSdkQ(key, val);
                break;
        }
    }

    @Override
    public Object getOption(String key) {
        // Every key is read through AcsConfigEx.
        return AcsConfigEx.StreamSdkQ(key);
    }

    @Override
    public void sendAction(JSONObject interrupt) {
        // Sent as a JSON string through AcsPlayer.StreamSdkQ(String), which drops empty strings.
        AcsPlayer.StreamSdkQ(interrupt.toString());
    }

    @Override
    public void StreamSdkQ(AcsStatistic.AcsPerf perf, int state) {
        AcsStatistic.StreamSdkQ(perf, state);
    }

    @Override
    public void StreamSdkQ(int track, AcsStatistic.AcsPerf perf, int state) {
        AcsStatistic.StreamSdkQ(track, perf, state);
    }

    @Override
    public void roomAcquireCtrl() {
        AcsPlayer.nativeRoomAcquireCtrl();
    }

    @Override
    public void requestProfile(int tracks) {
        AcsPlayer.nativeReqProfile(tracks);
    }

    @Override
    public void roomKickOut(int[] who) {
        AcsPlayer.nativeRoomKickOut(who);
    }

    @Override
    public void roomGrantCtrl(int[] who) {
        AcsPlayer.nativeRoomGrantCtrl(who);
    }

    @Override
    public void roomTransferAdmin(boolean toAdmin) {
        AcsPlayer.nativeRoomTransferAdmin(toAdmin);
    }

    @Override
    public int sendStream(int track, StreamSample s) {
        return AcsPlayer.nativeSendStream(track, s);
    }

    @Override
    public void handleTextInput(String content) {
        final int max = 512;
        // Text longer than 512 UTF-16 characters is cut to its first 512; for example, a
        // 600-character string sends characters 0 to 511. A null content throws
        // NullPointerException here.
        if (content.length() > max) {
            content = content.substring(0, max);
        }
        AcsInputEx.nativeHandleTextInput(content);
    }

    @Override
    public void handleInputEvent(byte[] event, int proto) {
        AcsInputEx.nativeHandleInputEvent(event, proto);
    }

    @Override
    public void handleKeyEvent(AcsInput.KeySample ks) {
        // nativeVk2HkModifies runs on the sample first, and that same object is then sent.
        ks.nativeVk2HkModifies();
        AcsInputEx.nativeHandleKeyEvent(ks);
    }

    @Override
    public void handleTouchEvent(AcsInput.TouchSample ts) {
        AcsInputEx.nativeHandleTouchEvent(ts);
    }

    @Override
    public void handleSensorEvent(AcsInput.SensorSample ss) {
        AcsInputEx.nativeHandleSensorEvent(ss);
    }

    @Override
    public int openMicrophone(MediaInfo mi) {
        // The third argument is read from com.cylara.acsdk.StreamSdkQ.StreamSdkE() on every call,
        // so a change there applies to the next open.
        return AcsPlayer.nativeMicrophoneOpen(mi,
                com.cylara.acsdk.StreamSdkQ.StreamSdkE().StreamSdkU().StreamSdkR);
    }

    @Override
    public int openCamera(int idx, MediaInfo mi) {
        return AcsPlayer.nativeCameraOpen(idx, mi,
                com.cylara.acsdk.StreamSdkQ.StreamSdkE().StreamSdkY().StreamSdkP);
    }

    @Override
    public void setRecordCallback(AcsPlayer.RecordCallback rc) {
        // Stored on the held AcsPlayer, whose media handlers call it.
        player.StreamSdkQ(rc);
    }

    @Override
    public void setPlayCallback(AcsPlayer.PlayCallback pc) {
        player.StreamSdkQ(pc);
    }

    @Override
    public void setCtrlCallback(AcsPlayer.CtrlCallback pc) {
        player.StreamSdkQ(pc);
    }


    @Override
    public int submitFile(int mode, String id, String content, int perf) {
        return AcsPlayer.nativeSubmitFile(mode, id, content, perf);
    }

    @Override
    public void setWndsize(int width, int height) {
        AcsPlayer.nativeSetWndsize(width, height);
    }
}
