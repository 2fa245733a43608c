package com.zallevan.client.launch;

import android.text.TextUtils;

import com.zallevan.client.utils.SpUtils;
import com.cylara.utils.Log;

import java.util.HashMap;
import java.util.Map;

public class WsHelper {

    // When set, userPhoneId is left out of the ws params.
    private static boolean userPhoneIdDisabled;

    /**
     * The values go plain: the code encrypts each and adds a keyset signing them, both keyed by a
     * hidden string (an all-zero placeholder decoded by the SDK's StreamSdkF.StreamSdkW), whose
     * decoder is not written here.
     */
    public static Map buildWsParams(String userId, String token, String deviceId, String userPhoneId) {
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = SpUtils.getBoxId(userPhoneId);
        }
        // After this the token is never empty, so "token" is always sent.
        if (TextUtils.isEmpty(token)) {
            token = "DEFAULT_TOKEN_PLACEHOLDER";
        }
        Map params = new HashMap();
        if (!TextUtils.isEmpty(userId)) {
            params.put("userid", userId);
        }
        if (!TextUtils.isEmpty(token)) {
            params.put("token", token);
        }

        if (!TextUtils.isEmpty(deviceId)) {
            params.put("deviceId", deviceId);
        }
        if (!TextUtils.isEmpty(userPhoneId) && !userPhoneIdDisabled) {
            params.put("userPhoneId", userPhoneId);
        }

        params.put("timestamp", "" + System.currentTimeMillis());
        Log.info("WsHelper", "buildWsParams userId:" + userId + " deviceId:" + deviceId + " userPhoneId:" + userPhoneId);
        return params;
    }

    public static void setUserPhoneIdDisabled(boolean disabled) {
        userPhoneIdDisabled = disabled;
    }
}
