package com.zallevan.client.trace;

/** A failed request as a trace gives it. */
public final class TraceFormatter {

    public static String format(String url, String headers, String body) {
        return "url: " + url + ", headers: " + headers + ", body: " + body;
    }
}
