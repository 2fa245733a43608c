package com.zallevan.client.player;

import android.os.Bundle;

import org.json.JSONObject;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** The phones a reboot was started on (by userPhoneId, the name of their screenshot socket). */
public final class RebootHelper {
    private static final RebootHelper instance = new RebootHelper();
    private final Set<String> rebooting = ConcurrentHashMap.newKeySet();

    public static RebootHelper getInstance() {
        return instance;
    }

    /** The service's answer ({code, message}) to a reboot of the request's phone. */
    public void onRebootResult(Bundle request, String response) {
        String userPhoneId = request.getString("userPhoneId", "");
        int code;
        try {
            code = new JSONObject(response).optInt("code", -1);
        } catch (Exception e) {
            code = -1;
        }
        if (code == 1) {
            rebooting.add(userPhoneId);
        } else {
            rebooting.remove(userPhoneId);
        }
    }

    public boolean isRebooting(String socketName) {
        return socketName != null && rebooting.contains(socketName);
    }
}
