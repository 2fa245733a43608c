package com.cylara.acsdk.adapter;

import android.os.Bundle;

import com.cylara.acsdk.core.MediaInfo;
import com.cylara.acsdk.media.MediaHelper;
import com.cylara.utils.Log;

import org.json.JSONObject;

/**
 * Static accessors for named settings read and written through StreamSdkY().
 */
public abstract class StreamSdkE extends StreamSdkW {
    public static void StreamSdkA(int value) {
        StreamSdkY().StreamSdkQ("frameAspect", value);
    }

    public static void StreamSdkS(int idle) {
        StreamSdkY().StreamSdkQ("inputIdle", idle);
    }

    public static String StreamSdkD() {
        return (String) StreamSdkY().StreamSdkQ("boxid");
    }

    public static void StreamSdkU(int group) {
        StreamSdkY().StreamSdkQ("defaultProfileGroup", group);
    }

    public static void StreamSdkE(String devType) {
        StreamSdkY().StreamSdkQ("devType", devType);
    }

    public static void StreamSdkF(int network) {
        StreamSdkY().StreamSdkQ("networkType", network);
    }

    public static void StreamSdkW(JSONObject extra) {
        StreamSdkY().StreamSdkQ("extraUserAgent", extra);
    }

    public static String StreamSdkG() {
        Object extra = StreamSdkY().StreamSdkQ("extraUserAgent");
        return extra == null ? null : extra.toString();
    }

    /**
     * The int getters unbox the stored Object. A missing value throws NullPointerException, and a
     * non-Integer throws ClassCastException.
     */
    public static int StreamSdkH() {
        return (int) StreamSdkY().StreamSdkQ("frameAspect");
    }

    private static void setEnableAudioPerf(int enable) {
        StreamSdkY().StreamSdkQ("enableAudioPerf", enable);
    }

    public static int StreamSdkJ() {
        return (int) StreamSdkY().StreamSdkQ("networkType");
    }

    public static int StreamSdkK() {
        return (int) StreamSdkY().StreamSdkQ("peerDisplayRotation");
    }

    public static int StreamSdkL() {
        return (int) StreamSdkY().StreamSdkQ("playTracks");
    }

    private static void setEnableCtrlPerf(int enable) {
        StreamSdkY().StreamSdkQ("enableCtrlPerf", enable);
    }

    public static void StreamSdkP(int enable) {
        StreamSdkY().StreamSdkQ("enableVideoPerf", enable);
    }

    /**
     * On any exception the partly built cfg is returned. It is empty if MediaHelper itself threw.
     */
    public static JSONObject StreamSdkQ(Bundle bundle) {
        JSONObject cfg = new JSONObject();
        try {
            cfg = MediaHelper.StreamSdkQ(bundle, cfg);
            // JSONObject.put with a null value removes the key, so a bundle without this entry
            // yields no roomId.
            cfg.put("roomId", bundle.getString("userDeviceShareRoomId"));

            com.cylara.acsdk.StreamSdkW.StreamSdkE str = com.cylara.acsdk.StreamSdkQ.StreamSdkE().StreamSdkI();
            // Negative values leave the current setting unchanged.
            if (str.StreamSdkR >= 0)
                setEnableCtrlPerf(str.StreamSdkR);

            if (str.StreamSdkT >= 0)
                setEnableAudioPerf(str.StreamSdkT);

            if (com.cylara.acsdk.helper.StreamSdkY >= 0)
                StreamSdkP(com.cylara.acsdk.helper.StreamSdkY);

            // A missing deviceId is written as "", replacing any earlier value. commit writes
            // synchronously.
            String deviceId = bundle.getString("deviceId", "");
            com.cylara.acsdk.StreamSdkQ.StreamSdkI().edit().putString("deviceId", deviceId).commit();
        } catch (Exception e) {
            Log.error("IPlayerEx", e.toString());
            e.printStackTrace();
        }
        return cfg;
    }

    public static int StreamSdkZ() {
        return (int) StreamSdkY().StreamSdkQ("recordTracks");
    }

    public static void StreamSdkD(int value) {
        StreamSdkY().StreamSdkQ("mtu", value);
    }

    public static int StreamSdkF() {
        return (int) StreamSdkY().StreamSdkQ("enableVideoPerf");
    }

    // Packs the peer display rotation into the high byte and the orientation into the low byte
    public static int StreamSdkW(MediaInfo mi) {
        // Also stores the result in mi.qmax. Example: rotation 2 and orientation 1 give 0x0201 =
        // 513. Bits above the low byte of either input are dropped.
        mi.qmax = (mi.orientation & 0xff) | (StreamSdkK() << 8 & 0xff00);
        return mi.qmax;
    }
}
