package com.zallevan.client.cache;

import android.content.SharedPreferences;
import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Bundles to and from JSON: a request's parameters, an answer merged into the launch bundle, and
 * maps of bundles kept in preferences.
 */
public final class BundleParser {

    /** Each top-level field of json: strings, numbers and booleans as they are, objects and arrays as their JSON text. */
    public static Bundle fromJson(JSONObject json) {
        Bundle bundle = new Bundle();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = json.opt(key);
            if (value instanceof Boolean) {
                bundle.putBoolean(key, (Boolean) value);
            } else if (value instanceof Integer) {
                bundle.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                bundle.putLong(key, (Long) value);
            } else if (value instanceof Number) {
                bundle.putDouble(key, ((Number) value).doubleValue());
            } else if (value != null && value != JSONObject.NULL) {
                bundle.putString(key, value.toString());
            }
        }
        return bundle;
    }

    /** Every value of bundle; arrays become JSON arrays, nested bundles objects. */
    public static JSONObject toJson(Bundle bundle) {
        JSONObject json = new JSONObject();
        if (bundle == null) {
            return json;
        }
        try {
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                json.put(key, value instanceof Bundle ? toJson((Bundle) value) : JSONObject.wrap(value));
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return json;
    }

    /** The bundles kept under key (see writeBundles), by their names; empty when none. */
    public static Map<String, Bundle> readBundles(SharedPreferences preferences, String key) {
        Map<String, Bundle> bundles = new ConcurrentHashMap<>();
        try {
            JSONObject json = new JSONObject(preferences.getString(key, "{}"));
            for (Iterator<String> names = json.keys(); names.hasNext(); ) {
                String name = names.next();
                bundles.put(name, fromJson(json.getJSONObject(name)));
            }
        } catch (JSONException e) {
            preferences.edit().remove(key).apply();
        }
        return bundles;
    }

    public static void writeBundles(SharedPreferences preferences, String key, Map<String, Bundle> bundles) {
        JSONObject json = new JSONObject();
        try {
            for (Map.Entry<String, Bundle> entry : bundles.entrySet()) {
                json.put(entry.getKey(), toJson(entry.getValue()));
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        preferences.edit().putString(key, json.toString()).apply();
    }
}
