package webcore;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import com.cloud.web.QuickWeb;
import com.sq.cloudui.pub.ContextHolder;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import logging.Logger;

/**
 * What the web pages share: the listeners of downloads and of app installs, and the way back
 * into a page.
 */
public class WebBridgeManager {

    private static final WebBridgeManager INSTANCE = new WebBridgeManager();

    private final Set<DownloadCallback> mDownloadCallbacks = new CopyOnWriteArraySet<>();
    private final Set<AppStateListener> mAppStateListeners = new CopyOnWriteArraySet<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private boolean mInitialized;

    public static WebBridgeManager getInstance() {
        return INSTANCE;
    }

    /** Once: tells the app-state listeners of packages installed and removed. */
    public synchronized void init() {
        if (mInitialized) {
            return;
        }
        mInitialized = true;
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addDataScheme("package");
        ContextHolder.getApp().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String pkgName = intent.getData() == null ? null : intent.getData().getSchemeSpecificPart();
                boolean added = Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction());
                for (AppStateListener listener : mAppStateListeners) {
                    if (added) {
                        listener.onAppInstalled(pkgName);
                    } else {
                        listener.onAppUninstalled(pkgName);
                    }
                }
            }
        }, filter);
    }

    public void addDownloadCallback(DownloadCallback callback) {
        mDownloadCallbacks.add(callback);
    }

    public void removeDownloadCallback(DownloadCallback callback) {
        mDownloadCallbacks.remove(callback);
    }

    public void addAppStateListener(AppStateListener listener) {
        mAppStateListeners.add(listener);
    }

    public void removeAppStateListener(AppStateListener listener) {
        mAppStateListeners.remove(listener);
    }

    /** The options name no file to fetch, so there is nothing to start. */
    public void download(QuickWeb.DownloadOptions options) {
        Logger.error("WebBridgeManager", "download options without a url, nothing to fetch");
    }

    /** Runs the script in the page, on the main thread. */
    public void callJs(WebView webView, String script) {
        mMainHandler.post(() -> webView.evaluateJavascript(script, null));
    }
}
