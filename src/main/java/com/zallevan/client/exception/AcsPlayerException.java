package com.zallevan.client.exception;

/**
 * A launch step that failed: its code and message and, when a request failed, what is known of
 * it (the URL and headers it went out with, the body or error it came back with).
 */
public class AcsPlayerException extends Exception {

    private final int code;
    private String requestUrl;
    private String requestHeaders;
    private final String requestBody;

    public AcsPlayerException(int code, String message) {
        this(code, message, null);
    }

    /** detail: what the failed request came back with. */
    public AcsPlayerException(int code, String message, String detail) {
        super(message);
        this.code = code;
        this.requestBody = detail;
    }

    public int getCode() {
        return code;
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    public String getRequestHeaders() {
        return requestHeaders;
    }

    public String getRequestBody() {
        return requestBody;
    }
}
