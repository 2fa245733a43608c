package com.zallevan.client.trace;

import android.os.Bundle;

/** The steps of a launch (and its player's fallbacks), traced to the log. */
public class LaunchTrace {

    private static final LaunchTrace INSTANCE = new LaunchTrace();

    public static LaunchTrace getInstance() {
        return INSTANCE;
    }

    public void trackStep(Bundle bundle, String step, int code, String message) {
        TraceReporter.log("LaunchTrace", bundle, step + " " + code + " " + message);
    }

    public void trackStep(Bundle bundle, String step, String message) {
        trackStep(bundle, step, 0, message);
    }

    public void trackStep(Bundle bundle, String message) {
        trackStep(bundle, "player", 0, message);
    }
}
