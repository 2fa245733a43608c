package com.cylara.acsdk.helper;

import com.cylara.utils.Log;

import java.util.ArrayList;
import java.util.List;

/** The SDK's trace: lines gathered during a session, logged with the result that ends it. */
public final class StreamSdkY {
    private static final StreamSdkY instance = new StreamSdkY();
    private final List<String> lines = new ArrayList<>();

    public static StreamSdkY StreamSdkQ() {
        return instance;
    }

    public synchronized void StreamSdkQ(String line) {
        lines.add(line);
    }

    public synchronized void StreamSdkQ(int result) {
        Log.info("Trace", result + " " + lines);
        lines.clear();
    }
}
