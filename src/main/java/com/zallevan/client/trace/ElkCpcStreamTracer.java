package com.zallevan.client.trace;

import android.os.Bundle;

/** The steps of a CPC stream's launch, with their codes and costs, traced to the log. */
public class ElkCpcStreamTracer {

    public enum StreamingSteps {
        LAUNCH_CACHE, LAUNCH_CACHE_FAILED, START_IMPL_EXCEPTION, API_REQ_CHECK_PHONE_STATUS
    }

    private static final ElkCpcStreamTracer INSTANCE = new ElkCpcStreamTracer();

    public static ElkCpcStreamTracer getInstance() {
        return INSTANCE;
    }

    public void trace(StreamingSteps step, Bundle bundle, int code, String message) {
        TraceReporter.log("ElkCpcStreamTracer", bundle, step + " " + code + " " + message);
    }

    public void traceWithCost(StreamingSteps step, Bundle bundle, int code, String message, long cost) {
        trace(step, bundle, code, message + " cost " + cost);
    }

    /** A request of the step: the API called and where from (fromTag). */
    public void traceApi(StreamingSteps step, Bundle bundle, int code, String message, String api, int fromTag) {
        trace(step, bundle, code, api + " (" + fromTag + ") " + message);
    }

    /** The launch got its stream (its first frame) after cost ms. */
    public void traceSuccess(Bundle bundle, int code, String message, long cost) {
        TraceReporter.log("ElkCpcStreamTracer", bundle, "launch success " + code + " " + message + " cost " + cost);
    }

    public void traceFailure(Bundle bundle, int code, String message, long cost) {
        TraceReporter.log("ElkCpcStreamTracer", bundle, "launch failure " + code + " " + message + " cost " + cost);
    }
}
