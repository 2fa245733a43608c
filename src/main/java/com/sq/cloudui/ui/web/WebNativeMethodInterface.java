package com.sq.cloudui.ui.web;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.sq.cloudui.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The page's bridge to the app (window.AndroidBridgeJs). Calls arrive on the WebView's JS thread
 * and reach the callback on the main thread.
 */
public class WebNativeMethodInterface {

    public interface JsBridgeCallback {
        void closePage();

        void setNativeTitleBar(JSONObject config);
    }

    private final WebView mWebView;
    private final JsBridgeCallback mCallback;

    public WebNativeMethodInterface(WebView webView, JsBridgeCallback callback) {
        mWebView = webView;
        mCallback = callback;
    }

    @JavascriptInterface
    public void closePage() {
        mWebView.post(mCallback::closePage);
    }

    /** The title bar as the page wants it, as JSON (see WebUiCommon.setNativeTitleBar). */
    @JavascriptInterface
    public void setNativeTitleBar(String json) {
        try {
            JSONObject config = new JSONObject(json);
            mWebView.post(() -> mCallback.setNativeTitleBar(config));
        } catch (JSONException e) {
            Log.w("WebNativeMethodInterface", "setNativeTitleBar bad json: " + json);
        }
    }
}
