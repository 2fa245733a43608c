package com.zallevan.client.trace;

import android.os.Bundle;

/** A session's failure, and whether it was active then, traced to the log. */
public class FailureTracer {

    private static final FailureTracer INSTANCE = new FailureTracer();

    public static FailureTracer getInstance() {
        return INSTANCE;
    }

    public void traceFailure(Bundle bundle, boolean sessionActive, String code, String message) {
        TraceReporter.log("FailureTracer", bundle, (sessionActive ? "active " : "inactive ") + code + " " + message);
    }
}
