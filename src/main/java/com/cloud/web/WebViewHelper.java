/*
 * Holds the WebView setup and teardown steps QuickWeb uses, reached through one shared instance in
 * Holder. configureSettings turns on JavaScript, DOM storage, databases, file and content access,
 * a wide viewport and mixed-content compatibility. removeJsInterfaces drops the "Android" bridge
 * and any named interfaces. destroyWebView detaches clients and listeners, removes the bridge,
 * stops and clears the page, pauses timers and destroys the view. WebView calls that can throw are
 * caught and logged, so teardown continues past failures.
 */
package com.cloud.web;

import android.webkit.WebSettings;
import android.webkit.WebView;

import java.util.Collection;

import logging.Logger;

public final class WebViewHelper {

    public static abstract class Holder {
        /**
         * The instance is created when Holder is first loaded, and every caller shares it.
         */
        public static final WebViewHelper INSTANCE = new WebViewHelper();
    }

    public final void removeJsInterfaces(WebView webView, Collection<String> names) {
        if (webView == null) {
            return;
        }
        try {
            // "Android" is always removed, even when names is null or lacks it, matching the
            // default bridge that build adds.
            webView.removeJavascriptInterface("Android");
        } catch (Exception e) {
            Logger.error("WebBridgeCommonUIWrapper", "removeJavascriptInterface err" + e.getMessage());
        }

        // A null collection means only the default bridge is removed; destroyWebView relies on
        // this.
        if (names == null) return;

        // Each name has its own try, so one failed removal does not skip the rest.
        for (String s : names) {
            try {
                webView.removeJavascriptInterface(s);
            } catch (Exception e) {
                Logger.error("WebBridgeCommonUIWrapper", "removeJavascriptInterface err" + e.getMessage());
            }
        }
    }

    public final void configureSettings(QuickWeb quickWeb) {
        WebSettings webSettings = quickWeb.getWebView().getSettings();
        //设置是否启用JavaScript
        webSettings.setJavaScriptEnabled(true);
        //开启了DOM存储功能，使得网页应用程序可以使用HTML5的localStorage和sessionStorage来在浏览器中存储数据
        webSettings.setDomStorageEnabled(true);
        //启用了 WebView 加载的内容中的数据库功能 启用了在WebView加载的网页中使用数据库功能
        webSettings.setDatabaseEnabled(true);
        //开启了在网页中使用JavaScript自动打开窗口的功能
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //允许 WebView 加载的网页内容访问文件系统
        webSettings.setAllowFileAccess(true);
        //启用宽视图端口， 适用于需要显示较大内容的网页或应用程序
        webSettings.setUseWideViewPort(true);
        //允许访问资源内容
        webSettings.setAllowContentAccess(true);
        //允许WebView加载混合内容
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

    }

    public final void destroyWebView(WebView webView) {
        if (webView == null) {
            return;
        }
        // Kept in a separate try so a failure here does not skip the remaining teardown steps.
        try {
            webView.setWebViewClient(null);
        } catch (Exception e) {
            Logger.error("WebBridgeCommonUIWrapper", "destroy webview err" + e.getMessage());
        }
        try {
            webView.setWebChromeClient(null);
            removeJsInterfaces(webView, null);
            webView.stopLoading();
            webView.clearHistory();
            webView.clearFormData();
            webView.setDownloadListener(null);
            webView.setFindListener(null);
            // pauseTimers is process-wide in WebView, so it pauses JavaScript timers for all
            // WebViews, not just this one.
            webView.pauseTimers();
            // destroy comes last, after listeners and interfaces are detached; the WebView must
            // not be used after this call.
            webView.destroy();
        } catch (Exception e) {
            Logger.error("WebBridgeCommonUIWrapper", "destroy webview err" + e.getMessage());
        }
    }
}
