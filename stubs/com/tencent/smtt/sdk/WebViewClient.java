// Stand-in for the X5 WebView (com.tencent.smtt.sdk), which no registry serves: its page client,
// handing on android.webkit's page events with the X5 WebView.
package com.tencent.smtt.sdk;

public class WebViewClient extends android.webkit.WebViewClient {

    public void onPageFinished(WebView view, String url) {
    }

    @Override
    public void onPageFinished(android.webkit.WebView view, String url) {
        onPageFinished((WebView) view, url);
    }
}
