package com.sq.cloudui.pub;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Null-safe JSON reads and writes: a null object reads as empty and takes no writes.
 */
public class JSONX {

    public static Object opt(JSONObject json, String key) {
        return json == null ? null : json.opt(key);
    }

    public static String optString(JSONObject json, String key) {
        return json == null ? "" : json.optString(key);
    }

    public static int optInt(JSONObject json, String key) {
        return optInt(json, key, 0);
    }

    public static int optInt(JSONObject json, String key, int def) {
        return json == null ? def : json.optInt(key, def);
    }

    public static boolean optBoolean(JSONObject json, String key) {
        return json != null && json.optBoolean(key);
    }

    public static JSONObject optJSONObject(JSONObject json, String key) {
        return json == null ? null : json.optJSONObject(key);
    }

    public static JSONArray optJSONArray(JSONObject json, String key) {
        return json == null ? null : json.optJSONArray(key);
    }

    /** The strings of the array under key, or null when there is no array. */
    public static List<String> optStringList(JSONObject json, String key) {
        JSONArray array = json == null ? null : json.optJSONArray(key);
        if (array == null) {
            return null;
        }
        List<String> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.optString(i));
        }
        return list;
    }

    public static void put(JSONObject json, String key, Object value) {
        try {
            if (json != null) {
                json.put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void putOpt(JSONObject json, String key, Object value) {
        try {
            if (json != null) {
                json.putOpt(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
