package com.zallevan.client.request;

import android.os.Bundle;

/** The session of the current launch: its request bundle and the member (tenant) the SDK serves. */
public class RequestManager implements IRequest {

    private static final RequestManager INSTANCE = new RequestManager();

    private Bundle bundle = new Bundle();
    private String memId;

    public static RequestManager getInstance() {
        return INSTANCE;
    }

    @Override
    public synchronized Bundle getBundle() {
        return bundle;
    }

    @Override
    public synchronized void putBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    public synchronized String getMemId() {
        return memId;
    }

    public synchronized void setMemId(String memId) {
        this.memId = memId;
    }
}
