package com.zallevan.client.request;

import android.os.Bundle;

import com.zallevan.client.api.IRequestListener;

/**
 * The legacy (SQC) service's hang-up time of a session (hangUpTime, in seconds). No legacy service
 * exists here (the sq app's service is the CPC one): the listener hears that.
 */
public final class AfkRequester {
    public static void setAfkTime(Bundle afk, IRequestListener listener) {
        listener.onError("no legacy (SQC) service for hangUpTime " + afk.getString("hangUpTime"));
    }
}
