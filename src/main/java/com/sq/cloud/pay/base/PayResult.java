package com.sq.cloud.pay.base;

/** A payment's outcome: 200 paid, 201 cancelled, 202 failed; its text and the platform's detail. */
public class PayResult {

    private final int code;
    private final String message;
    private final Object data;

    public PayResult(int code, String message, Object data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Object getData() {
        return data;
    }
}
