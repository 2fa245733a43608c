package com.zallevan.client.trace;

import android.os.Bundle;

import org.json.JSONObject;

/** An event of the session with its data (e.g. a profile received), traced to the log. */
public class EventTracer {

    private static final EventTracer INSTANCE = new EventTracer();

    public static EventTracer getInstance() {
        return INSTANCE;
    }

    public void trace(Bundle bundle, String event, long code, JSONObject data, String message) {
        TraceReporter.log("EventTracer", bundle, event + " " + code + " " + data + " " + message);
    }
}
