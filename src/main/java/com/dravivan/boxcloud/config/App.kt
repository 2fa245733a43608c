package com.dravivan.boxcloud.config

import android.app.Application
import android.content.Context
import com.blankj.utilcode.util.Utils
import com.tencent.qcloud.tim.uikit.TUIKit

/**
 * The boxcloud Application. mContext is set first, so that screens and helpers can use it.
 */
class App : Application() {

    override fun onCreate() {
        super.onCreate()
        mContext = this
        // blankj's utilities (preferences, toasts, the activity stack) need the application
        Utils.init(this)
        // the IM and its chat UI, before any screen signs in or lists conversations
        TUIKit.init(this)
    }

    companion object {
        lateinit var mContext: Context

        /** The query of the last deep link that opened the app, until it is handled. */
        var deepLinkParam: String? = null
    }
}
