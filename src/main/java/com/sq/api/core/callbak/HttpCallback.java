package com.sq.api.core.callbak;

/** The callback the request objects take, written as a lambda or with its progress. */
public interface HttpCallback extends RequestCallback {
}
