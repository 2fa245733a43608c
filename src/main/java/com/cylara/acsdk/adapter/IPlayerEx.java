/*
 * Gives static, named access to player options: each setter and getter routes through
 * get().setOption or get().getOption with a fixed key. buildLaunchConfig builds the launch
 * configuration from a bundle. The int and String getters cast the stored Object, so an unset key
 * or a value of another type throws at the cast.
 */
package com.cylara.acsdk.adapter;

import android.os.Bundle;

import com.cylara.acsdk.core.MediaInfo;
import com.cylara.acsdk.media.MediaHelper;
import com.cylara.utils.Log;

import org.json.JSONObject;

/**
 * Static accessors for named settings read and written through get().
 */
public abstract class IPlayerEx extends IPlayer {
    public static void setFrameAspect(int value) {
        get().setOption("frameAspect", value);
    }

    public static void setInputIdle(int idle) {
        get().setOption("inputIdle", idle);
    }

    public static String getBoxId() {
        return (String) get().getOption("boxid");
    }

    public static void setDefaultProfileGroup(int group) {
        get().setOption("defaultProfileGroup", group);
    }

    public static void setDevType(String devType) {
        get().setOption("devType", devType);
    }

    public static void setNetworkType(int network) {
        get().setOption("networkType", network);
    }

    public static void setExtraUserAgent(JSONObject extra) {
        get().setOption("extraUserAgent", extra);
    }

    public static String getExtraUserAgent() {
        Object extra = get().getOption("extraUserAgent");
        // Unlike the other getters, a missing value gives null here, and any stored object is
        // returned in its toString form.
        return extra == null ? null : extra.toString();
    }

    public static int getFrameAspect() {
        return (int) get().getOption("frameAspect");
    }

    /**
     * Private, reached only through buildLaunchConfig.
     */
    private static void setEnableAudioPerf(int enable) {
        get().setOption("enableAudioPerf", enable);
    }

    public static int getNetworkType() {
        return (int) get().getOption("networkType");
    }

    public static int getPeerDisplayRotation() {
        return (int) get().getOption("peerDisplayRotation");
    }

    public static int getPlayTracks() {
        return (int) get().getOption("playTracks");
    }

    private static void setEnableCtrlPerf(int enable) {
        get().setOption("enableCtrlPerf", enable);
    }

    public static void setEnableVideoPerf(int enable) {
        get().setOption("enableVideoPerf", enable);
    }

    public static JSONObject buildLaunchConfig(Bundle bundle) {
        JSONObject cfg = new JSONObject();
        try {
            // cfg is replaced by what MediaHelper returns, and then roomId is added. If any step
            // throws, the exception is logged and whatever cfg holds at that point is returned.
            cfg = MediaHelper.StreamSdkQ(bundle, cfg);
            cfg.put("roomId", bundle.getString("userDeviceShareRoomId"));

            com.cylara.acsdk.StreamSdkW.StreamSdkE str = com.cylara.acsdk.StreamSdkQ.StreamSdkE().StreamSdkI();
            // A negative value leaves the option unchanged; 0 or more is written.
            if (str.StreamSdkR >= 0)
                setEnableCtrlPerf(str.StreamSdkR);

            if (str.StreamSdkT >= 0)
                setEnableAudioPerf(str.StreamSdkT);

            if (com.cylara.acsdk.helper.StreamSdkY >= 0)
                setEnableVideoPerf(com.cylara.acsdk.helper.StreamSdkY);

            String deviceId = bundle.getString("deviceId", "");
            // commit() writes the preferences synchronously, and a missing deviceId is stored as
            // an empty string.
            com.cylara.acsdk.StreamSdkQ.StreamSdkI().edit().putString("deviceId", deviceId).commit();
        } catch (Exception e) {
            Log.error("IPlayerEx", e.toString());
            e.printStackTrace();
        }
        return cfg;
    }

    public static int getRecordTracks() {
        return (int) get().getOption("recordTracks");
    }

    public static void setMtu(int value) {
        get().setOption("mtu", value);
    }

    public static int getEnableVideoPerf() {
        return (int) get().getOption("enableVideoPerf");
    }

    // Packs the peer display rotation into the high byte and the orientation into the low byte
    public static int packOrientation(MediaInfo mi) {
        // The shift happens before the mask, so only the rotation's low 8 bits survive. For
        // example, orientation 1 and rotation 2 give 0x201 (513), which is also stored into
        // mi.qmax.
        mi.qmax = (mi.orientation & 0xff) | (getPeerDisplayRotation() << 8 & 0xff00);
        return mi.qmax;
    }
}
