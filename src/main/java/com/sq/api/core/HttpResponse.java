package com.sq.api.core;

/** A service's answer: the HTTP status (-1 when none came), the body and the error of a failed exchange. */
public class HttpResponse {

    private final int statusCode;
    private final String body;
    private final Object error;

    public HttpResponse(int statusCode, String body, Object error) {
        this.statusCode = statusCode;
        this.body = body;
        this.error = error;
    }

    public String getBodyByteString() {
        return body;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public Object getError() {
        return error;
    }
}
