package com.cylara.acsdk.media;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

/** The launch configuration the native layer takes. */
public final class MediaHelper {
    public static native void nativeClassInit();

    /** Puts the bundle's entries into cfg. */
    public static JSONObject StreamSdkQ(Bundle bundle, JSONObject cfg) throws JSONException {
        for (String key : bundle.keySet()) {
            cfg.put(key, JSONObject.wrap(bundle.get(key)));
        }
        return cfg;
    }
}
