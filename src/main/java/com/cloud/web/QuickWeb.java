/*
 * Wraps a WebView with a JavaScript bridge. The Builder configures the view, its clients, download
 * listener and named JavaScript interfaces, then constructs QuickWeb, which registers download and
 * app install listeners with the shared WebBridgeManager. Download progress and package install or
 * uninstall notices are turned into JSON messages and pushed into the page through
 * evaluateJavascript. release removes the registrations and interfaces, and destroy also tears the
 * WebView down; with a lifecycle owner, its destroy event calls destroy automatically. QuickWeb
 * keeps its Builder, whose interface map and events flag are read after construction.
 */
package com.cloud.web;

import android.content.Context;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.lifecycle.LifecycleOwner;

import com.cloud.web.core.QuickWebInterface;
import com.cloud.web.util.DefaultLifecycleObserverImpl;

import java.util.HashMap;
import java.util.Map;

import jsbridge.DownloadInfo;
import jsbridge.JsMessage;
import webcore.AppStateListener;
import webcore.DownloadCallback;
import webcore.QuickWebChromeClient;
import webcore.QuickWebDownloadListener;
import webcore.QuickWebViewClient;
import webcore.WebBridgeManager;

import org.json.JSONException;
import org.json.JSONObject;

public class QuickWeb {
    private WebView webView;
    /**
     * Kept after build so release can find the interface names and the app listener can read the
     * events flag.
     */
    private final Builder builder;
    private AppInstallReceiver appReceiver;
    private DownloadCallback downloadCallback;

    private QuickWeb(WebView webView, Builder builder) {
        // The shared manager is initialised on every construction, before this instance registers
        // its listeners with it.
        WebBridgeManager.getInstance().init();

        this.webView = webView;
        this.builder = builder;

        // The observer lets the owner's destroy event trigger destroy, so callers holding an owner
        // need not call it themselves.
        if (null != Builder.getLifecycleOwner(builder)) {
            Builder.getLifecycleOwner(builder).getLifecycle().addObserver(new DefaultLifecycleObserverImpl() {
                @Override
                public void onDestroy(LifecycleOwner owner) {
                    QuickWeb.this.destroy();
                }
            });
        }

        downloadCallback = new DownloadEventListener();
        appReceiver = new AppInstallReceiver();
        // Both listeners stay registered with the shared manager until release removes them.
        WebBridgeManager.getInstance().addDownloadCallback(downloadCallback);
        WebBridgeManager.getInstance().addAppStateListener(appReceiver);
    }

    public static Builder getBuilder(QuickWeb quickWeb) {
        return quickWeb.builder;
    }


    /**
     * Static: the request goes straight to the shared manager and does not depend on any QuickWeb
     * instance.
     */
    public static void enqueueDownload(DownloadOptions downloadOptions) {
        WebBridgeManager.getInstance().download(downloadOptions);
    }

    public void destroy() {
        release(true);
    }

    /**
     * With false only the listeners and JavaScript interfaces are dropped and the WebView itself
     * stays usable.
     */
    public void release(boolean destroyWebView) {
        WebBridgeManager.getInstance().removeDownloadCallback(downloadCallback);
        WebBridgeManager.getInstance().removeAppStateListener(appReceiver);
        clearJavascriptInterfaces();
        if (destroyWebView) {
            WebViewHelper.Holder.INSTANCE.destroyWebView(webView);
        }
    }

    public Context getContext() {
        return webView.getContext();
    }

    public WebView getWebView() {
        return webView;
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    public void clearJavascriptInterfaces() {
        if (null != Builder.getJavascriptInterfaces(builder)) {
            // The names are removed from the WebView and the map is then cleared, so a second call
            // finds an empty map and the helper removes only "Android".
            WebViewHelper.Holder.INSTANCE.removeJsInterfaces(webView, Builder.getJavascriptInterfaces(builder).keySet());
            Builder.getJavascriptInterfaces(builder).clear();
        }
    }

    public void evaluateJavascript(String script) {
        // Script is routed through the shared manager rather than called on the WebView directly.
        WebBridgeManager.getInstance().callJs(webView, script);
    }

    /**
     * An inner class so each download update can call this instance's evaluateJavascript.
     */
    public class DownloadEventListener implements DownloadCallback {
        private DownloadEventListener() {
        }

        @Override
        public void onDownloadUpdate(DownloadInfo downloadInfo) {
            if (null == downloadInfo) return;
            JsMessage message;
            JSONObject jsonObject = new JSONObject();
            // When the update carries the page's original request, the message is a reply to that
            // call and includes its pkgName; otherwise it is a broadcast event. Both cases are
            // labelled onDownloadEvent.
            if (null != downloadInfo.request) {
                message = JsMessage.reply(downloadInfo.request, jsonObject);
                try {
                    jsonObject.put("pkgName", downloadInfo.request.getParams().opt("pkgName"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                message = JsMessage.event("onDownloadEvent", jsonObject);
            }

            message.setEvent("onDownloadEvent");
            // Stays "unknown" for any status code outside 0 to 4.
            String status = "unknown";
            try {
                jsonObject.put("filePath", downloadInfo.filePath);
                jsonObject.put("progress", downloadInfo.progress);
                jsonObject.put("url", downloadInfo.url);
                jsonObject.put("tag", downloadInfo.tag);
                // Example: status 2 becomes "downloading"; status 4 becomes "fail", sets the
                // message code to -1 and adds the error text when an error is present.
                switch (downloadInfo.status) {
                    case 0: {
                        status = "waiting";
                        break;
                    }
                    case 1: {
                        status = "start";
                        break;
                    }
                    case 2: {
                        status = "downloading";
                        break;
                    }
                    case 3: {
                        status = "success";
                        break;
                    }
                    case 4: {
                        status = "fail";
                        message.setCode(-1);
                        if (null != downloadInfo.error) {
                            jsonObject.put("exception", downloadInfo.error.getMessage());
                        }
                        break;
                    }
                }
                jsonObject.put("status", status);
                evaluateJavascript(message.json.toString());
            } catch (JSONException e) {
                e.printStackTrace();
                evaluateJavascript(JsMessage.fail(message, e.getMessage()).json.toString());
            }
        }
    }

    /**
     * Forwards package install and uninstall notices to the page as onAppInstalled and
     * onAppUninstalled events.
     */
    public class AppInstallReceiver implements AppStateListener {
        private AppInstallReceiver() {
        }

        @Override
        public void onAppInstalled(String pkgName) {
            // eventsEnabled defaults to false, so nothing is sent unless setEventsEnabled(true)
            // was called on the Builder.
            if (!Builder.isEventsEnabled(QuickWeb.getBuilder(QuickWeb.this))) {
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("pkgName", pkgName);
                evaluateJavascript(JsMessage.event("onAppInstalled", jsonObject).json.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onAppUninstalled(String pkgName) {
            if (!Builder.isEventsEnabled(QuickWeb.getBuilder(QuickWeb.this))) {
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("pkgName", pkgName);
                evaluateJavascript(JsMessage.event("onAppUninstalled", jsonObject).json.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public static class Builder {
        private WebViewClient webViewClient;
        private WebChromeClient webChromeClient;
        private DownloadListener downloadListener;
        private ViewGroup container;
        /**
         * True by default, which makes build add the "Android" bridge interface.
         */
        private boolean bridgeEnabled = true;
        private WebView webView;
        /**
         * Maps each interface name to its object; build adds every entry to the WebView under its
         * key, and clearJavascriptInterfaces removes them.
         */
        private HashMap<String, Object> javascriptInterfaces;
        private final Context context;
        private LifecycleOwner lifecycleOwner;
        private boolean eventsEnabled;

        public static LifecycleOwner getLifecycleOwner(Builder builder) {
            return builder.lifecycleOwner;
        }

        public static HashMap<String, Object> getJavascriptInterfaces(Builder builder) {
            return builder.javascriptInterfaces;
        }

        public static boolean isEventsEnabled(Builder builder) {
            return builder.eventsEnabled;
        }

        /**
         * Default clients are created here, and the setters replace them before build.
         */
        public Builder(Context context) {
            this.context = context;
            this.webViewClient = new QuickWebViewClient();
            this.webChromeClient = new QuickWebChromeClient();
            this.javascriptInterfaces = new HashMap<>();
        }

        public Builder setEventsEnabled(boolean eventsEnabled) {
            this.eventsEnabled = eventsEnabled;
            return this;
        }

        public Builder setLifecycleOwner(LifecycleOwner lifecycleOwner) {
            this.lifecycleOwner = lifecycleOwner;
            return this;
        }

        //设置WebChromeClient
        public Builder setWebChromeClient(WebChromeClient webChromeClient) {
            this.webChromeClient = webChromeClient;
            return this;
        }

        public Builder setContainer(ViewGroup container) {
            this.container = container;
            return this;
        }

        public Builder setWebView(WebView webView) {
            this.webView = webView;
            return this;
        }

        //设置WebViewClient
        public Builder setWebViewClient(WebViewClient webViewClient) {
            this.webViewClient = webViewClient;
            return this;
        }

        public QuickWeb build() {
            // Without a supplied WebView, a new one is created from the Builder's context.
            if (null == webView) {
                webView = new WebView(context);
            }
            webView.setWebViewClient(webViewClient);
            webView.setWebChromeClient(webChromeClient);
            // QuickWeb is constructed before settings, download listener and bridge are set up,
            // because each of them takes the instance.
            QuickWeb quickWeb = new QuickWeb(webView, this);

            WebViewHelper.Holder.INSTANCE.configureSettings(quickWeb);

            // 补充默认下载处理器：
            if (downloadListener == null) {
                downloadListener = new QuickWebDownloadListener(quickWeb);
            }
            webView.setDownloadListener(downloadListener);
            // 补充默认JavascriptInterface：
            if (bridgeEnabled) {
                // Stored under "Android", this replaces any caller entry with the same key.
                javascriptInterfaces.put("Android", new QuickWebInterface(quickWeb));
            }

            for (Map.Entry<String, Object> entry : javascriptInterfaces.entrySet()) {
                String key = entry.getKey();
                Object value = entry.getValue();
                webView.addJavascriptInterface(value, key);
            }

            // The view is attached only when a container is set and it has no parent yet, since
            // Android rejects adding a view that already has a parent.
            if (null != container && webView.getParent() == null) {
                container.addView(webView, new ViewGroup.MarginLayoutParams(-1, -1));
            }
            return quickWeb;
        }
    }


    /**
     * Options handed to the shared manager for a download: resumable is fixed at construction,
     * silent defaults to false and retryCount to 3.
     */
    public static class DownloadOptions {
        private boolean silent;
        private int retryCount = 3;
        private boolean resumable;

        public int getRetryCount() {
            return retryCount;
        }

        public boolean isResumable() {
            return resumable;
        }

        public boolean isSilent() {
            return silent;
        }

        public DownloadOptions setSilent(boolean silent) {
            this.silent = silent;
            return this;
        }

        public DownloadOptions(boolean resumable) {
            this.resumable = resumable;
        }
    }
}
