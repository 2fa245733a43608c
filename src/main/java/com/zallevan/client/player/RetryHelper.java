package com.zallevan.client.player;

/** The failures of the current launch, which its retries go by; a new launch resets them. */
public class RetryHelper {

    private static final RetryHelper INSTANCE = new RetryHelper();

    private int lastCode;
    private String lastMessage;
    private int failures;

    public static RetryHelper getInstance() {
        return INSTANCE;
    }

    public synchronized void recordFailure(int code, String message) {
        lastCode = code;
        lastMessage = message;
        failures++;
    }

    public synchronized void reset() {
        lastCode = 0;
        lastMessage = null;
        failures = 0;
    }
}
