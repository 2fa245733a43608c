/*
 * Builds the share-room streaming requests: each method copies a fixed set of keys from the
 * caller's Bundle into a new Bundle and sends only that to its client API path through the
 * inherited request method. Keys not listed are dropped, and listed keys that are absent are still
 * sent with Bundle defaults.
 */
package com.zallevan.client.request.cpc;

import android.os.Bundle;
import com.sq.sdk.cloudgame.SdkConfig;

import com.zallevan.client.exception.ForceCloseException;
import com.sq.api.core.callbak.RequestCallback;

public abstract class ShareStreamingRequest extends CpcRequest {


    public ShareStreamingRequest(String pkg, SdkConfig.CloudEnv cloudEnv, String roomSharer) {
        super(pkg, cloudEnv, roomSharer);
        // TAG is a static field of CpcRequest, so each construction overwrites it with the runtime
        // subclass's simple name for all instances.
        CpcRequest.TAG = getClass().getSimpleName();
    }


    /**
     * 检查准备
     */
    public String checkReady(Bundle data, RequestCallback callback) throws ForceCloseException {
        // data must be non-null; a missing id is put as null rather than omitted.
        Bundle params = new Bundle();
        params.putString("userDeviceShareRoomMemberId",
                data.getString("userDeviceShareRoomMemberId"));
        params.putString("deviceId",
                data.getString("deviceId"));
        return request(params, callback,
                "/clientapi/cp/v1/user/device/share/check/ready");
    }

    /**
     * 获取用户设备信息
     */
    public String getUserDeviceInfo(Bundle data, RequestCallback callback) throws ForceCloseException {
        Bundle params = new Bundle();
        params.putString("userDeviceShareRoomMemberId",
                data.getString("userDeviceShareRoomMemberId"));
        return request(params, callback,
                "/clientapi/cp/v1/user/device/share/userDevice/info");
    }

    /**
     * 开启流媒体传输
     */
    public String openStreaming(Bundle data, RequestCallback callback) throws ForceCloseException {
        Bundle params = new Bundle();
        // appKeepalive is the only optional key: it is sent only when present, and the true
        // default applies only if the stored value is not a boolean.
        if (data.containsKey("appKeepalive")) {
            params.putBoolean("appKeepalive",
                    data.getBoolean("appKeepalive", true));
        }
        // Other missing values fall back to Bundle defaults: false for booleans, 0 for ints, null
        // for strings except appParams, which becomes an empty string. Example: data holding only
        // pkg "x" yields appLandscape false, appParams "", checkAppOntop 0, config null, pkg "x",
        // and no appKeepalive.
        params.putBoolean("appLandscape",
                data.getBoolean("appLandscape"));
        params.putString("appParams",
                data.getString("appParams", ""));

        params.putString("authFeature",
                data.getString("authFeature"));
        params.putInt("checkAppOntop",
                data.getInt("checkAppOntop"));
        params.putBoolean("clearImeCache",
                data.getBoolean("clearImeCache"));
        params.putString("config",
                data.getString("config"));
        params.putString("devType",
                data.getString("devType"));
        params.putBoolean("enableConnectInKeepingTime",
                data.getBoolean("enableConnectInKeepingTime"));
        params.putString("frameAspect",
                data.getString("frameAspect"));
        params.putString("iptvorott",
                data.getString("iptvorott"));
        params.putInt("keepingTimes",
                data.getInt("keepingTimes"));
        params.putString("pkg",
                data.getString("pkg"));
        params.putInt("protocolType",
                data.getInt("protocolType"));
        params.putString("transportMode",
                data.getString("transportMode"));
        params.putString("userDeviceShareRoomMemberId",
                data.getString("userDeviceShareRoomMemberId"));


        return request(params, callback,
                "/clientapi/cp/v1/user/device/share/open/streaming");
    }

}
