package com.cylara.acsdk.helper;

import com.cylara.utils.Log;

import java.util.ArrayList;
import java.util.List;

/** The SDK's trace: lines gathered during a session, logged with the result that ends it. */
public final class TraceHelper {
    private static final TraceHelper instance = new TraceHelper();
    private final List<String> lines = new ArrayList<>();

    public static TraceHelper getInstance() {
        return instance;
    }

    public synchronized void add(String line) {
        lines.add(line);
    }

    public synchronized void finish(int result) {
        Log.info("Trace", result + " " + lines);
        lines.clear();
    }
}
