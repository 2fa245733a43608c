package com.sq.cloudui.http;

/**
 * The service's reply: {code, message, data}; code 1 is success.
 */
public class HttpResult<T> {
    private int code;
    private String message;
    private T data;

    public boolean isSuccess() {
        return code == 1;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
