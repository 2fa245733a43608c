/*
 * Shows an about page in an X5 WebView whose URL carries the app version name, and records an
 * analytics event on open. A status view covers the page while it loads. When loading finishes,
 * the page title becomes the header text. The header back icon and the hardware back key both step
 * back through web history first, closing the activity only when none remains.
 */
package com.dravivan.boxcloud.ui.mine.about_us

import android.view.KeyEvent
import com.blankj.utilcode.util.AppUtils
import com.kotlin.baselibrary.ui.activity.BaseNoNetActivity
import com.dravivan.boxcloud.R
import com.dravivan.boxcloud.config.App
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.activity_about_us.*
import org.jetbrains.anko.sdk27.coroutines.onClick

/**
 * 关于我们
 */
class AboutUsActivity : BaseNoNetActivity() {

        override fun getLayoutId(): Int {
            return R.layout.activity_about_us
        }

        override fun initView() {
            super.initView()
            setStatusView(mStatusLayout)
            // This status stays until onPageFinished below sets it to 0.
            showPageStatus(1)
            aboutUsWebView.loadUrl("https://about.example/h5/about.html?version=${AppUtils.getAppVersionName()}")
            MobclickAgent.onEvent(App.mContext, "mine_menu_about_us")
        }

        override fun initListener() {
            super.initListener()
            aboutUsWebView.webViewClient = object : WebViewClient() {
                override fun onPageFinished(webView: WebView?, s: String?) {
                    super.onPageFinished(webView, s)
                    // The title is read from the callback's WebView, so the header gets null if
                    // that argument is null.
                    mTitleTv.text = webView?.title
                    showPageStatus(0)
                }
            }
            mBackIv.onClick {
                if (aboutUsWebView.canGoBack()) {
                    aboutUsWebView.goBack()
                } else {
                    finish()
                }
            }
        }

        override fun onDestroy() {
            if (aboutUsWebView != null) {
                // Child views are removed and the WebView destroyed before super.onDestroy runs.
                aboutUsWebView.removeAllViews()
                aboutUsWebView.destroy()
            }
            super.onDestroy()
        }

        override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
            // Returning true consumes the key, so the activity stays open while web history
            // remains.
            if (keyCode == KeyEvent.KEYCODE_BACK && aboutUsWebView.canGoBack()) {
                aboutUsWebView.goBack() //返回上一页面
                return true
            }
            return super.onKeyDown(keyCode, event)
        }
}
