package com.dravivan.boxcloud.ui.mine.use_help.view

import com.dravivan.boxcloud.R
import com.kotlin.baselibrary.ui.activity.BaseNoNetActivity
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import kotlinx.android.synthetic.main.activity_about_us.*
import org.jetbrains.anko.sdk27.coroutines.onClick

/** 使用帮助: the help pages, in the app's web view (the about page's layout). */
class UseHelpActivity : BaseNoNetActivity() {

    override fun getLayoutId() = R.layout.activity_about_us

    override fun initView() {
        super.initView()
        setStatusView(mStatusLayout)
        showPageStatus(1)
        mTitleTv.setText(R.string.use_help)
        aboutUsWebView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(webView: WebView?, s: String?) {
                super.onPageFinished(webView, s)
                showPageStatus(0)
            }
        }
        aboutUsWebView.loadUrl("https://about.example/h5/help.html")
        mBackIv.onClick { if (aboutUsWebView.canGoBack()) aboutUsWebView.goBack() else finish() }
    }
}
