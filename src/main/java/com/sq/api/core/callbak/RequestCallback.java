package com.sq.api.core.callbak;

import com.sq.api.core.HttpResponse;

/** Hears a request's answer. */
public interface RequestCallback {

    void onResponse(HttpResponse response);

    default void onProgress(HttpResponse response, float progress) {
    }
}
