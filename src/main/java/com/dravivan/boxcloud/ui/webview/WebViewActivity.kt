/*
 * Shows a web page in an X5 web view, taking the URL and a first title from the launching intent's
 * extras. initView loads the page and exposes H5Bridge to page scripts. initListener replaces the
 * title with the page's own once loading ends and wires the back icon. onKeyDown gives the
 * hardware back key the same history-first behaviour. Every method looks the web view up again by
 * id rather than keeping it in a field.
 */
package com.dravivan.boxcloud.ui.webview

import android.view.KeyEvent
import android.widget.ImageView
import android.widget.TextView
import com.sollerix.statusview.StatusFrameLayout
import com.kotlin.baselibrary.ui.activity.BaseNoNetActivity
import com.dravivan.baselibrary.utils.X5WebView
import com.dravivan.boxcloud.R
import com.dravivan.boxcloud.utils.H5Bridge
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import org.jetbrains.anko.sdk27.coroutines.onClick
import java.lang.ref.WeakReference

class WebViewActivity : BaseNoNetActivity() {


    override fun getLayoutId(): Int {
        return R.layout.activity_about_us
    }


    override fun initView() {
        super.initView()
        setStatusView(findViewById<StatusFrameLayout>(R.id.mStatusLayout))
        // Status 1 stays up until onPageFinished switches it to 0.
        showPageStatus(1)
        intent.extras?.run {
            getString("bundle_key_url").run {
                // getString here resolves on the outer Bundle, not on the URL string, so this
                // block gets the title while the enclosing block still holds the URL for loadUrl.
                getString("bundle_key_title").run {
                    findViewById<TextView>(R.id.mTitleTv).text = this
                }
                findViewById<X5WebView>(R.id.aboutUsWebView).loadUrl(this)
            }
        } ?: run {
            // Nothing to show without extras
            finish()
            // Returning skips adding the JavaScript bridge. The elvis branch runs only when extras
            // are null, because the inner chain ends in a non-null Unit.
            return
        }

        // Page scripts reach H5Bridge under the global name android, and the bridge holds the
        // activity only through a weak reference.
        findViewById<X5WebView>(R.id.aboutUsWebView).addJavascriptInterface(
            H5Bridge(
                WeakReference(
                    this@WebViewActivity
                )
            ), "android"
        )
    }

    override fun initListener() {
        super.initListener()
        findViewById<X5WebView>(R.id.aboutUsWebView).webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // This overwrites the title from the intent, and a page without a title leaves the
                // view empty.
                findViewById<TextView>(R.id.mTitleTv).text = view?.title
                showPageStatus(0)
            }
        }

        findViewById<ImageView>(R.id.mBackIv).onClick {
            if (findViewById<X5WebView>(R.id.aboutUsWebView).canGoBack()) {
                findViewById<X5WebView>(R.id.aboutUsWebView).goBack()
            } else {
                this@WebViewActivity.finish()
            }
        }
    }

    override fun onDestroy() {
        findViewById<X5WebView>(R.id.aboutUsWebView)?.apply {
            removeAllViews()
            // Children are removed before destroy, and both steps run before super.onDestroy while
            // the view can still be found by id.
            destroy()
        }
        super.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back first steps through the web history and only falls through to the default handling
        // when there is no page to go back to.
        if (keyCode == KeyEvent.KEYCODE_BACK && findViewById<X5WebView>(R.id.aboutUsWebView).canGoBack()) {
            findViewById<X5WebView>(R.id.aboutUsWebView).goBack()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

}
