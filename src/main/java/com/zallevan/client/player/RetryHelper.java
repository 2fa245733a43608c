package com.zallevan.client.player;

/** The failures of the current launch, which its retries go by; a new launch resets them. */
public class RetryHelper {

    private static final RetryHelper INSTANCE = new RetryHelper();

    private int lastCode;
    private String lastMessage;
    private int failures;
    /** The failure a switch of player answers (RTSA to the box stream), 0 when none was asked for. */
    private int transferCode;

    public static RetryHelper getInstance() {
        return INSTANCE;
    }

    public synchronized void recordFailure(int code, String message) {
        lastCode = code;
        lastMessage = message;
        failures++;
    }

    /** Asks for the launch to go on with another player on the failure code (Rtsa2StreamHelper). */
    public synchronized void transfer(int code) {
        transferCode = code;
    }

    public synchronized boolean isRetrying() {
        return transferCode != 0;
    }

    public synchronized boolean isRetryEnabled() {
        return transferCode != 0;
    }

    /** Whether the failure status is the one the switch of player answers (the app need not hear it). */
    public synchronized boolean isFirstRetry(int status) {
        return status == transferCode;
    }

    public synchronized int getRetryStatus() {
        return lastCode;
    }

    public synchronized int getRetryCount() {
        return failures;
    }

    public synchronized void reset() {
        transferCode = 0;
        lastCode = 0;
        lastMessage = null;
        failures = 0;
    }
}
