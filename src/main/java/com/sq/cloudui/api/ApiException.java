/*
 * Runtime exception built from a failed HTTP response that carries the response and a business
 * error code. The message and cause come from the response's error when that error is a Throwable;
 * otherwise both are null.
 */
package com.sq.cloudui.api;

import com.sq.cloudui.api.util.HttpResultUtil;

import com.sq.api.core.HttpResponse;

/**
 * 接口异常类
 */
public class ApiException extends RuntimeException {

    private int bizApiErrCode;
    private HttpResponse httpResponse;

    public ApiException(HttpResponse httpResponse) {
        super(null != exception(httpResponse) ? exception(httpResponse).getMessage() : null, exception(httpResponse));
        this.httpResponse = httpResponse;
        // HttpResultUtil derives the code from the same cause, which may be null.
        this.bizApiErrCode = HttpResultUtil.getBizApiErrCode(exception(httpResponse));
    }

    /** The response's error, when the exchange failed with one. */
    private static Throwable exception(HttpResponse httpResponse) {
        // Returns null both for a null error and for an error object that is not a Throwable,
        // because instanceof is false in either case.
        return httpResponse.getError() instanceof Throwable ? (Throwable) httpResponse.getError() : null;
    }

    public int getBizApiErrCode() {
        return bizApiErrCode;
    }

    public HttpResponse getHttpResponse() {
        return httpResponse;
    }
}
