package com.sq.cloudui.ui.web;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

/**
 * The errors of one page load: a failed load, an HTTP error of the page itself, an SSL error, or
 * an error page's title.
 */
public class WebErrorSession {

    private String mError;

    public void clearAllErrors() {
        mError = null;
    }

    /** The first error of the load, or null. */
    public String getOnReceivedError() {
        return mError;
    }

    public void onReceivedError(WebView view, int code, String description, String url) {
        record(code + " " + description);
    }

    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse response) {
        if (request.isForMainFrame()) {
            record("HTTP " + response.getStatusCode());
        }
    }

    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        record("SSL " + error.getPrimaryError());
    }

    public void onReceivedTitle(WebView view, String title) {
        if (title != null && (title.contains("404") || title.contains("500") || title.contains("Error"))) {
            record(title);
        }
    }

    private void record(String error) {
        if (mError == null) {
            mError = error;
        }
    }
}
