package com.zallevan.client.utils;

/**
 * The upload channel's tries to send again what a dropped connection left under way (up to the
 * init config's uploadRetryCount, each after uploadRetryDelayed); an install result or a new
 * uploader ends a run of them.
 */
public final class UploadRetryCounter {
    private static final UploadRetryCounter INSTANCE = new UploadRetryCounter();

    /** The tries made since the last result. */
    public static int retries;

    public static UploadRetryCounter getInstance() {
        return INSTANCE;
    }

    /** A new uploader: no tries made yet. */
    public void reset() {
        retries = 0;
    }
}
