package com.sq.cloudui.api;

/**
 * The reply to a request, on the main thread: the body of an HTTP 200, or else a failure text
 * in the same {code, message} form.
 */
public interface IHttpRespListener {

    void onSuccess(String response);

    void onFailed(String response);

    default void onProgress(float progress) {
    }
}
