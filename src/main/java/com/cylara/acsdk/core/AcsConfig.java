package com.cylara.acsdk.core;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** The client SDK's view of the native configuration store: its data folder and session info. */
public final class AcsConfig {
    public static String getDataDir() {
        return com.cylara.acsdk.adapter.AcsConfig.getRootPath();
    }

    public static native void nativePutInfo(String name, String value);

    /** A phone's port mappings in the order of its own ports ("port"): the stream's first, then the upload's; null stays null. */
    public static JSONArray StreamSdkQ(JSONArray ports) {
        if (ports == null) {
            return null;
        }
        List<JSONObject> sorted = new ArrayList<>();
        for (int i = 0; i < ports.length(); i++) {
            sorted.add(ports.optJSONObject(i));
        }
        sorted.sort(Comparator.comparingInt(port -> port == null ? Integer.MAX_VALUE : port.optInt("port")));
        return new JSONArray(sorted);
    }
}
