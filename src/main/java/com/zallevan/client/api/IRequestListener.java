package com.zallevan.client.api;

/** The outcome of a request to the cloud (an upload, a call). */
public interface IRequestListener {

    void onSuccess(String data);

    void onError(String errMsg);

    default void onProgress(String data, float progress) {
    }
}
