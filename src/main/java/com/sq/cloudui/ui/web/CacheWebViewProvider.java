/*
 * Keeps up to three WebViews for reuse. getWebView takes one from the queue, or builds a new one
 * around a MutableContextWrapper, and points its base context at the caller. recycleWebView wipes
 * a WebView, detaches it, switches its context to the application context and queues it; it
 * destroys the WebView instead when the queue is full or the context cannot be swapped.
 * clearWebViewPool and destroyWebView always destroy rather than pool.
 */
package com.sq.cloudui.ui.web;

import android.content.Context;
import android.content.MutableContextWrapper;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.util.LinkedList;
import java.util.Queue;

/**
 * WebView缓存池
 */
public class CacheWebViewProvider {

    private static final String TAG = "CacheWebViewProvider";
    private Queue<WebView> mWebViewPool;
    private static CacheWebViewProvider sInstance;
    /**
     * With three WebViews already queued, a fourth recycled one is destroyed instead of pooled.
     */
    private static final int MAX_POOL_SIZE = 3;

    private CacheWebViewProvider() {
        mWebViewPool = new LinkedList<>();
    }

    public static synchronized CacheWebViewProvider getInstance() {
        if (sInstance == null) {
            sInstance = new CacheWebViewProvider();
        }
        return sInstance;
    }

    public void clearWebViewPool() {
        while (!mWebViewPool.isEmpty()) {
            WebView webView = mWebViewPool.poll();
            if (webView != null) {
                webView.destroy();
            }
        }
        Log.d(TAG, "Cleared WebView pool");
    }

    public void destroyWebView(WebView webView) {
        if (webView == null) {
            return;
        }

        cleanWebViewStatus(webView);

        ViewGroup parentView = (ViewGroup) webView.getParent();
        if (parentView != null) {
            parentView.removeView(webView);
        }

        webView.destroy();
    }

    private void cleanWebViewStatus(WebView webView) {
        // Clients and listeners are removed before about:blank loads, so that load and everything
        // after it report to no previous owner.
        webView.setWebChromeClient(null);
        webView.setWebViewClient(null);
        webView.setDownloadListener(null);
        webView.setFindListener(null);
        webView.loadUrl("about:blank");
        webView.clearFormData();
        webView.clearCache( true);
        webView.stopLoading();
        webView.clearHistory();
    }

    public WebView getWebView(Context context) {
        WebView cachedWebView = mWebViewPool.poll();
        if (cachedWebView == null) {
            MutableContextWrapper contextWrapper = new MutableContextWrapper(context);
            cachedWebView = new WebView(contextWrapper);
            Log.d(TAG, "Created new WebView with MutableContextWrapper");
        } else {
            // Every pooled WebView passed the MutableContextWrapper check in recycleWebView, so
            // this cast holds for entries from the queue.
            MutableContextWrapper contextWrapper = (MutableContextWrapper) cachedWebView.getContext();
            contextWrapper.setBaseContext(context);
            // WebView.resumeTimers acts on the whole process, not only this instance.
            cachedWebView.resumeTimers();
            Log.d(TAG, "Reuse WebView from pool");
        }
        return cachedWebView;
    }

    public void recycleWebView(WebView webView, Context context) {
        if (webView == null) {
            return;
        }

        if (mWebViewPool.size() >= MAX_POOL_SIZE) {
            Log.d(TAG, "WebView pool is full, destroy WebView");
            destroyWebView(webView);
            return;
        }

        // Only a WebView wrapping a MutableContextWrapper, as getWebView creates, can have its
        // context swapped; any other is destroyed rather than pooled.
        if (!(webView.getContext() instanceof MutableContextWrapper)) {
            Log.d(TAG, "WebView context is not MutableContextWrapper, destroy WebView");
            destroyWebView(webView);
            return;
        }

        cleanWebViewStatus(webView);

        MutableContextWrapper contextWrapper = (MutableContextWrapper) webView.getContext();
        // While pooled, the WebView holds the application context instead of the context it was
        // released from.
        contextWrapper.setBaseContext(context.getApplicationContext());
        ViewGroup parentView = (ViewGroup) webView.getParent();
        if (parentView != null) {
            parentView.removeView(webView);
        }
        mWebViewPool.offer(webView);
        Log.d(TAG, "Recycled WebView to pool");
    }
}
