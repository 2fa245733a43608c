package com.sq.sdk.cloudgame;

/**
 * Told when the cloud SDK has been set up, and of the SDK's messages after that.
 */
public interface ISdkInitListener {

    void onInitResult(int errorCode, String resultMessage);

    boolean onMessage(int code, String message);
}
