// Stand-in for the Tencent IM client SDK (see ImServer): hands the device's push token to the IM.
package com.tencent.imsdk.v2;

public class V2TIMOfflinePushManager {
    private final V2TIMManager device;

    V2TIMOfflinePushManager(V2TIMManager device) {
        this.device = device;
    }

    public void setOfflinePushConfig(V2TIMOfflinePushConfig config, V2TIMCallback callback) {
        String user = device.user(callback);
        if (user == null) return;
        ImServer.setPushConfig(user, config);
        V2TIMManager.succeed(callback, true, 0, null);
    }
}
