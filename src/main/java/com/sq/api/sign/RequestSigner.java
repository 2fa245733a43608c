package com.sq.api.sign;

import com.sq.api.ApiConfig;

/** Signs with a key of its own instead of the config's secret key. */
public class RequestSigner extends DefaultSigner {

    private final String key;

    public RequestSigner(String key) {
        this.key = key;
    }

    @Override
    protected String key(ApiConfig config) {
        return key;
    }
}
