/*
 * Shows a bottom popup that hosts a web page for an AI agent, tied to one device whose id is
 * appended to the page URL. show builds the popup through XPopup in view mode, and it cannot be
 * dismissed by touching outside; onCreate then borrows a cached WebView, wraps it in a QuickWeb
 * with custom clients, exposes a JavaScript bridge and loads the page. The web client and the
 * error session share state: errors recorded during a load decide, once the page finishes, whether
 * the web view or an error status is shown. The page can close the popup through window.close,
 * onCloseWindow or the bridge's closePage, and destroy returns the WebView to the cache.
 */
package com.sq.cloudui.ai.pop;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.XPopup;

import com.cloud.web.QuickWeb;
import com.sq.cloudui.Log;
import com.sq.cloudui.R;
import com.sq.cloudui.http.H5UrlConst;
import com.sq.cloudui.thirdpart.xpopup.BottomPopupViewX;
import com.sq.cloudui.ui.cloudphone.bean.DeviceMachine;
import com.sq.cloudui.ui.web.CacheWebViewProvider;
import com.sq.cloudui.ui.web.WebErrorSession;
import com.sq.cloudui.ui.web.WebNativeMethodInterface;
import com.sq.cloudui.wiget.StatusViewLayout;

import webclient.BaseWebViewClient;

import org.json.JSONObject;

public class H5AiBottomPopup extends BottomPopupViewX {

    private static final String TAG = "H5AiBottomPopup";

    /**
     * Overlay that shows loading, no-network or custom error states above the web container.
     */
    private StatusViewLayout mStatusLayout;
    /**
     * Collects errors reported during the current load; cleared whenever a new load or navigation
     * starts.
     */
    private WebErrorSession mWebErrorSession;

    private QuickWeb mQuickWeb;
    private ViewGroup mWebLayout;
    /**
     * Device whose user phone id becomes the userDeviceId query parameter of the page URL.
     */
    private DeviceMachine mDevice;

    public H5AiBottomPopup(@NonNull Context context, DeviceMachine mDevice) {
        super(context);
        this.mDevice = mDevice;
    }

    /**
     * Shows the loading state before reloading, so the status view covers the page until
     * onPageFinished decides again what to show.
     */
    private void reloadWebPage() {
        mStatusLayout.showLoadingStatus();
        mQuickWeb.getWebView().reload();
    }

    public static H5AiBottomPopup show(Context context, DeviceMachine device) {
        H5AiBottomPopup pop = new H5AiBottomPopup(context, device);
        // isDestroyOnDismiss makes XPopup destroy the popup when it is dismissed, so the destroy
        // override below runs and the WebView is released.
        new XPopup.Builder(context)
                .isDestroyOnDismiss(true)
                .dismissOnTouchOutside(Boolean.FALSE)
                .isViewMode(true)
                .asCustom(pop)
                .show();
        return pop;
    }

    @Override
    public void destroy() {
        super.destroy();
        // Releases QuickWeb first, then hands the same WebView back to the provider it was taken
        // from in onCreate.
        mQuickWeb.release(false);
        CacheWebViewProvider.getInstance().recycleWebView(mQuickWeb.getWebView(), getContext());
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.bp_ai_h5_bottom_pop;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        mWebLayout = findViewById(R.id.bp_ai_h5_bottom_web_container);
        mStatusLayout = findViewById(R.id.bp_ai_h5_bottom_pop_status_layout);

        // The WebView comes from a shared cache rather than being newly created, so its bridge is
        // replaced and its settings are set here instead of being assumed.
        WebView mWebView = CacheWebViewProvider.getInstance().getWebView(getContext());
        mWebErrorSession = new WebErrorSession();

        mQuickWeb = new QuickWeb.Builder(getContext())
                .setEventsEnabled(false)
                .setWebView(mWebView)
                .setContainer(mWebLayout)
                .setWebViewClient(new H5AiWebClient())
                .setWebChromeClient(new H5AiWebChromeClient())
                .build();
        mWebView.getSettings().setUseWideViewPort(false);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.getSettings().setDatabaseEnabled(true);
        // Removing any existing AndroidBridgeJs object first keeps a bridge left on the cached
        // WebView from staying bound to an earlier callback.
        mWebView.removeJavascriptInterface("AndroidBridgeJs");
        WebNativeMethodInterface web3JsMethod = new WebNativeMethodInterface(mWebView, new JsNativeCallbackImpl());
        mWebView.addJavascriptInterface(web3JsMethod, "AndroidBridgeJs");
        // Tapping the status area retries only in the no-network or custom error state; taps
        // during loading or in other states do nothing.
        mStatusLayout.getStatusContainer().setOnClickListener(v -> {
            int status = mStatusLayout.geCurrStatus();
            if (status == StatusViewLayout.STATUS_NO_NET || StatusViewLayout.STATUS_CUSTOM == status) {
                reloadWebPage();
            }
        });

        String url = H5UrlConst.AI_AGENT;
        // The URL constant must already contain a query string, because the device id is joined to
        // it with an ampersand.
        url += "&userDeviceId=" + mDevice.getUserPhoneId();
        mQuickWeb.loadUrl(url);
    }


    private class H5AiWebClient extends BaseWebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Log.d(TAG, "page load finish url: " + url);
            // Any error recorded since the load began shows the empty-page image and hides the web
            // view; otherwise the overlay is hidden and the page is shown.
            if (null != mWebErrorSession.getOnReceivedError()) {
                mStatusLayout.showCustomStatus(R.mipmap.bp_ic_empty_page_img, R.string.bp_ui_webview_error_please_try_refresh);
                view.setVisibility(View.GONE);
            } else {
                mStatusLayout.hideStatusView();
                view.setVisibility(View.VISIBLE);
            }
            // Points the page's window.close at the bridge's closePage, so a script that closes
            // the window dismisses this popup; it runs after every finished load because each new
            // page starts with a fresh window object.
            view.evaluateJavascript("window.close=function(){ window.AndroidBridgeJs.closePage();}", null);
        }

        @Override
        public void onPageStarted(WebView webview, String s, Bitmap o) {
            // Errors are cleared before each load so a failure from an earlier page does not mark
            // this one as failed.
            mWebErrorSession.clearAllErrors();
            super.onPageStarted(webview, s, o);
        }

        @Override
        public void onReceivedError(WebView webview, int i, String s, String s1) {
            super.onReceivedError(webview, i, s, s1);
            mWebErrorSession.onReceivedError(webview, i, s, s1);
            Log.w(TAG, "error code:" + i + " desc:" + s + " url:" + s1);
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            mWebErrorSession.onReceivedHttpError(view, request, errorResponse);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancels the request instead of proceeding, then records the SSL error so the
            // finished page is shown in the error state.
            handler.cancel();
            Log.d(TAG, "webview ssl error url:" + error);
            mWebErrorSession.onReceivedSslError(view, handler, error);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webview, String url) {
            // Navigation inside the page also starts with an empty error record.
            mWebErrorSession.clearAllErrors();
            return super.shouldOverrideUrlLoading(webview, url);
        }

    }

    private class H5AiWebChromeClient extends WebChromeClient {

        @Override
        public void onCloseWindow(WebView view) {
            super.onCloseWindow(view);
            Log.d(TAG, "onCloseWindow");
            // A window close request from the page dismisses the popup.
            dismiss();
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            mWebErrorSession.onReceivedTitle(view, title);
        }
    }

    private class JsNativeCallbackImpl implements WebNativeMethodInterface.JsBridgeCallback {

        @Override
        public void setNativeTitleBar(JSONObject jsonArgs) {
        }

        @Override
        public void closePage() {
            // Lets the page dismiss the popup through the bridge, the same route window.close
            // takes after onPageFinished rewrites it.
            dismiss();
        }

    }
}
