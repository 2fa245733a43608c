package com.sq.cloudui.api;

import com.sq.cloudui.api.util.HttpResultUtil;

import http.HttpResponse;

/**
 * 接口异常类
 */
public class ApiException extends RuntimeException {

    private int bizApiErrCode;
    private HttpResponse httpResponse;

    public ApiException(HttpResponse httpResponse) {
        // Message and cause both come from the response's exception; the message is null when
        // there is none. httpResponse must be non-null.
        super(null != httpResponse.getException() ? httpResponse.getException().getMessage() : null, httpResponse.getException());
        this.httpResponse = httpResponse;
        this.bizApiErrCode = HttpResultUtil.getBizApiErrCode(httpResponse.getException());
    }

    public int getBizApiErrCode() {
        return bizApiErrCode;
    }

    public HttpResponse getHttpResponse() {
        return httpResponse;
    }
}
