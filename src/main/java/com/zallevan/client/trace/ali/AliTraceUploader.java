package com.zallevan.client.trace.ali;

import com.cylara.utils.Log;

import org.json.JSONObject;

/** The user's behaviour records of a launch, traced to the log (no trace server is called). */
public class AliTraceUploader {

    private static final AliTraceUploader INSTANCE = new AliTraceUploader();

    public static AliTraceUploader getInstance() {
        return INSTANCE;
    }

    public void upload(JSONObject record) {
        Log.info("AliTraceUploader", String.valueOf(record));
    }
}
