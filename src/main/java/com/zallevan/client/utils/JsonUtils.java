package com.zallevan.client.utils;

import org.json.JSONObject;

public final class JsonUtils {

    /** json's string under key, "" when json is null or has none. */
    public static String optStr(JSONObject json, String key) {
        return json == null ? "" : json.optString(key);
    }
}
