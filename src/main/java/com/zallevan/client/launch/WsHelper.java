package com.zallevan.client.launch;

import android.text.TextUtils;

import com.zallevan.client.utils.SpUtils;
import com.cylara.utils.Log;
import com.cylara.utils.StreamSdkF;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class WsHelper {

    // When set, userPhoneId is left out of the ws params.
    private static boolean userPhoneIdDisabled;

    /**
     * Every non-empty value, keyset included, is replaced by its StreamSdkW.StreamSdkW encoding
     * under wsParamKey. keyset is computed first, from a copy of the plain values, so it covers
     * timestamp but not itself.
     */
    public static Map buildWsParams(String userId, String token, String deviceId, String userPhoneId) {
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = SpUtils.getBoxId(userPhoneId);
        }
        // After this the token is never empty, so "token" is always sent and always feeds allInfo.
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
        String allInfo = token + wsParamKey;
        String encrypted = com.cylara.utils.StreamSdkW.StreamSdkQ(new HashMap(params), allInfo, false, false);
        params.put("keyset", encrypted);
        Iterator iterator = params.entrySet().iterator();

        // Replacing values of existing keys does not change the map's structure, so iterating stays valid.
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            String value = (String) entry.getValue();
            // Empty values were never put, so in practice every entry is encoded.
            if (!TextUtils.isEmpty(value)) {
                Object encValue = com.cylara.utils.StreamSdkW.StreamSdkW(wsParamKey, value);
                params.put(entry.getKey(), encValue);
            }
        }
        return params;
    }

    // Placeholder key bytes; decoded by StreamSdkF.
    private static final byte[] wsParamKeyBytes = new byte[32];
    private static String wsParamKey = StreamSdkF.StreamSdkW(wsParamKeyBytes);

    public static void setUserPhoneIdDisabled(boolean disabled) {
        userPhoneIdDisabled = disabled;
    }
}
