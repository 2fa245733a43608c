/*
 * Shows a web page or supplied HTML in a WebView built by QuickWeb, under an optional native title
 * bar. startActivity stores any HTML string in CacheHelper's LRU cache under a random start id,
 * and initView takes it back out by that id. The two built-in agreement and privacy asset URLs go
 * through WebViewViewModel, and initListener loads its LiveData result; other URLs go straight to
 * QuickWeb. Page JavaScript can close the page or configure the title bar through the
 * AndroidBridgeJs interface, and onDestroy drops the cache entry.
 */
package com.sq.cloudui.ui.web;

import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.LruCache;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import androidx.lifecycle.ViewModelProvider;

import com.cloud.web.QuickWeb;
import com.sq.cloudui.Log;
import com.sq.cloudui.R;
import com.sq.cloudui.base.BaseUIActivity;
import com.sq.cloudui.pub.HtmlTemplateMan;
import com.sq.cloudui.pub.thread.WorkUtil;
import com.sq.cloudui.wiget.SimpleTitleBar;
import com.sq.cloudui.wiget.StatusViewLayout;

import java.util.UUID;

import webclient.BaseWebChromeClient;
import webclient.BaseWebViewClient;

import org.json.JSONObject;

/**
 * 打开H5网页
 */
public class WebViewActivity extends BaseUIActivity {

  public static final String KEY_SHOW_LOADING_VIEW = "showLoadingView";
  public static final String KEY_TITLE = "title";
  public static final String KEY_SHOW_TITLE_BAR = "showTitleBar";
  public static final String KEY_WEB_URL = "webUrl";
  private static final String KEY_KEY_ACTIVITY_START_ID = "startId";

  private WebViewViewModel mViewModel;
  private QuickWeb mQuickWeb;

  private SimpleTitleBar mTitleBarView;
  private String mTitleText;
  private boolean mShowPageLoadingView;

  private StatusViewLayout mStatusLayout;

  private String mActivityStartId;

  public static void startActivity(Context context, Bundle bundle, String htmlText) {
    Intent intent = new Intent(context, WebViewActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    // noinspection MagicConstant
    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
    // Only the random id travels in the Intent, while the HTML string stays in the process-wide
    // cache; null or empty HTML adds no entry.
    String startId = UUID.randomUUID().toString();
    bundle.putString(KEY_KEY_ACTIVITY_START_ID, startId);
    if (!TextUtils.isEmpty(htmlText)) {
      CacheHelper.getInstance().mCachePool.put(startId, new CacheObject(htmlText));
    }
    intent.putExtras(bundle);
    context.startActivity(intent);
  }

  @Override
  protected int getLayout() {
    return R.layout.bp_activity_web_view;
  }

  @Override
  protected void initView(ViewGroup container) {
    mViewModel = new ViewModelProvider(this).get(WebViewViewModel.class);

    mTitleBarView = (SimpleTitleBar) findViewById(R.id.bp_simple_title_bar_view);
    mStatusLayout = (StatusViewLayout) findViewById(R.id.bp_web_view_status_layout);

    mTitleText = mBundle.getString(KEY_TITLE);
    String url = mBundle.getString(KEY_WEB_URL, "");
    mActivityStartId = mBundle.getString(KEY_KEY_ACTIVITY_START_ID);
    mShowPageLoadingView = mBundle.getBoolean(KEY_SHOW_LOADING_VIEW, false);
    // The text is cleared from its entry on this read, so a second initView for the same id, for
    // example after recreation, gets null and loads url instead.
    String htmlText = CacheHelper.getInstance().removeHtmlText(mActivityStartId);

    // The bar is shown unless the caller explicitly sets KEY_SHOW_TITLE_BAR to false.
    mTitleBarView.setVisibility(mBundle.getBoolean(KEY_SHOW_TITLE_BAR, true) ? View.VISIBLE : View.GONE);
    if (!TextUtils.isEmpty(mTitleText)) {
      mTitleBarView.setTitleText(mTitleText);
    }
    mTitleBarView.setBackIconClickListener(view -> finishPage());

    mQuickWeb = new QuickWeb.Builder(this)
        .setLifecycleOwner(this)
        .setEventsEnabled(false)
        .setContainer((ViewGroup) findViewById(R.id.bp_web_view_container))
        .setWebViewClient(new CustomWebViewClient())
        .setWebChromeClient(new BaseWebChromeClient() {
          @Override
          public void onCloseWindow(WebView window) {
            super.onCloseWindow(window);
            if (isFinishing()) {
              return;
            }
            finish();
          }

          @Override
          public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Page titles replace the bar text only when no KEY_TITLE value was passed; an empty
            // string is not null, so it blocks page titles while the bar text stays as it was.
            if (mTitleText == null) {
              mTitleBarView.setTitleText(title);
            }
          }
        })
        .build();

    WebView webView = mQuickWeb.getWebView();

    // 添加js回调
    webView.addJavascriptInterface(new WebNativeMethodInterface(webView, new JsCallNativeImpl()),
        "AndroidBridgeJs");

    // The load starts before initListener subscribes; LiveData still delivers its latest value to
    // a new active observer, so an asset result that is already posted is not lost.
    openH5Page(url, htmlText);

    initListener();
  }

  private void initListener() {
    mViewModel.getPreInitDocumentLive().observe(this, state -> {
      Log.d("WebViewActivity", "getPreInitDocumentLive: " + state);
      if (state == null) {
        return;
      }

      // An asset document with content is wrapped with its title by HtmlTemplateMan and shown as
      // HTML; otherwise state.canOpenUrl is loaded as a URL.
      if (state.document != null && !TextUtils.isEmpty(state.document.content)) {
        openH5PageByHtmlText(HtmlTemplateMan.getInstance().wrapBreakLineHtmlIfNeed(state.document.title, state.document.content));
      } else {
        mQuickWeb.loadUrl(state.canOpenUrl);
      }
    });
  }

  private void openH5Page(String url, String htmlText) {
    if (mShowPageLoadingView) {
      mStatusLayout.showLoadingStatus();
    }

    if (TextUtils.isEmpty(htmlText)) {
      // Only these two asset URLs go through the ViewModel; every other URL, including the empty
      // default, is loaded directly.
      if ("file:///android_asset/protocol/user_agreement.html".equals(url)
          || "file:///android_asset/protocol/policy_privacy.html".equals(url)) {
        // 使用内置文档
        mViewModel.openAssetDocument(url);
      } else {
        // 使用传递的url
        mQuickWeb.loadUrl(url);
      }
    } else {
      // 使用传递的html文档
      openH5PageByHtmlText(htmlText);
    }
  }

  private void openH5PageByHtmlText(String html) {
    // Encoding runs through WorkUtil.io; getBytes() uses the platform default charset, and the
    // unpadded Base64 string is passed to loadData with the "base64" encoding.
    WorkUtil.io(() -> Base64.encodeToString(html.getBytes(), Base64.NO_PADDING))
      .bindLife(this)
      .exec(base64 ->  mQuickWeb.getWebView().loadData(base64, "text/html", "base64"));
  }

  private class CustomWebViewClient extends BaseWebViewClient {

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
      // Any SSL error cancels that load, and the error is only logged.
      handler.cancel();
      Log.d(TAG, "webview ssl error url:" + error);
    }

    @Override
    public void onPageCommitVisible(WebView view, String url) {
      super.onPageCommitVisible(view, url);
      // The loading status is hidden at whichever comes first, commit-visible or finished; the
      // later call repeats the hide.
      mStatusLayout.hideStatusView();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
      super.onPageFinished(view, url);
      mStatusLayout.hideStatusView();
    }

  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Removes the entry by start id; without this it would stay until the LRU cache evicts it.
    CacheHelper.getInstance().destroy(mActivityStartId);
  }

  private static class CacheHelper {

    private static CacheHelper sInstance;

    /**
     * Holds at most 32 entries, evicting the least recently used beyond that; an activity whose
     * entry was evicted gets null HTML and falls back to its URL.
     */
    private final LruCache<String, CacheObject> mCachePool = new LruCache<>(32);

    public static CacheHelper getInstance() {
      if (sInstance == null) {
        sInstance = new CacheHelper();
      }
      return sInstance;
    }

    public void destroy(String startId) {
      mCachePool.remove(startId);
    }

    public String removeHtmlText(String startId) {
      if (TextUtils.isEmpty(startId)) {
        return null;
      }
      CacheObject object = mCachePool.get(startId);
      if (object == null) {
        return null;
      }
      String temp = object.htmlText;
      // Only the text is cleared; the entry itself remains until destroy or eviction.
      object.htmlText = null;
      return temp;
    }
  }

  private static class CacheObject {

    private String htmlText;

    public CacheObject(String htmlText) {
      this.htmlText = htmlText;
    }
  }

  private class JsCallNativeImpl implements WebNativeMethodInterface.JsBridgeCallback {

    @Override
    public void closePage() {
      // Same rule as onCloseWindow: the page is closed unless it is already finishing.
      if (isFinishing()) {
        return;
      }
      finish();
    }

    @Override
    public void setNativeTitleBar(JSONObject config) {
      // Passes the page's JSON config to WebUiCommon to apply to this page's title bar.
      WebUiCommon.setNativeTitleBar(mTitleBarView, config);
    }
  }

}
