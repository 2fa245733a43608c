package com.zallevan.client.trace;

import android.os.Bundle;

import com.cylara.utils.Log;

/**
 * The SDK's event trace: an event of a launch or request with its code and message and the
 * launch's keys (ElkKeyFilter). It goes to the log; no trace server is called.
 */
public class TraceReporter {

    private static final TraceReporter INSTANCE = new TraceReporter();

    public static TraceReporter getInstance() {
        return INSTANCE;
    }

    public void report(Bundle bundle, String event, long code, String message) {
        log("TraceReporter", bundle, event + " " + code + " " + message);
    }

    /** With the extra detail of the event (e.g. an upload's file). */
    public void report(Bundle bundle, String event, long code, String message, String extra) {
        report(bundle, event, code, message + " " + extra);
    }

    static void log(String tag, Bundle bundle, String text) {
        Log.info(tag, text + " " + ElkKeyFilter.filter(bundle));
    }
}
