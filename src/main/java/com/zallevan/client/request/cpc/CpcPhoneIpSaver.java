package com.zallevan.client.request.cpc;

import android.os.Bundle;

import com.zallevan.client.utils.SpUtils;

import org.json.JSONObject;

/** Keeps where the platform says a phone is reached (its device mapping) for the phone of the request. */
public final class CpcPhoneIpSaver {

    public static void save(Bundle request, JSONObject data) {
        if (data != null) {
            SpUtils.addUserPhoneInfo(request.getString("userPhoneId"), data.optString("address"), data.optInt("aport"),
                    data.optString("deviceId"));
        }
    }
}
