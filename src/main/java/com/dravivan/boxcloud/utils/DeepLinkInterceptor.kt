/*
 * Handles ACTION_VIEW deep links in two steps. parseIntentParams stores the query part of the link
 * in App.deepLinkParam and closes an open player. Later, parseParams splits that query into
 * key-value pairs and acts on key f. App.deepLinkParam is the state shared between the two calls,
 * so parseParams only does something after a link has been saved.
 */
package com.dravivan.boxcloud.utils

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.dravivan.boxcloud.config.App
import com.dravivan.boxcloud.ui.login_register.login.view.LoginActivity
import com.ixdevia.client.player.AcsPlayerActivity
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils

object DeepLinkInterceptor {

    fun parseIntentParams(intent: Intent) {
        LogUtils.d("BoxPlayerUtils", "parseIntentParams $intent")
        if (Intent.ACTION_VIEW == intent.action) {
            val dataString = intent.dataString
            LogUtils.d("BoxPlayerUtils", "dataString $dataString")
            if (!TextUtils.isEmpty(dataString)) {
                saveParams(dataString)
            }
        }
    }

    private fun saveParams(dataString: String?) {
        if (!TextUtils.isEmpty(dataString)) {
            val questionMarkIndex = dataString?.indexOf("?")
            // A link with no ? is ignored and leaves any earlier stored parameters unchanged.
            if (-1 == questionMarkIndex) return
            App.deepLinkParam = dataString?.substring(questionMarkIndex!! + 1)
            LogUtils.d("BoxPlayerUtils", "deepLinkParam ${App.deepLinkParam}")
            try {
                // Close a running player so the new deep link can be handled
                ActivityUtils.getActivityList().forEach {
                    if (it is AcsPlayerActivity) {
                        it.finish()
                        // Returns after closing the first player found, so later entries in the
                        // list are not checked.
                        return
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }


    fun parseParams() {
        if (TextUtils.isEmpty(App.deepLinkParam)) return
        val params = App.deepLinkParam?.split("&")
        if (params != null) {
            val map = linkedMapOf<String, String>()
            for (item in params) {
                val split = item.split("=")
                // Items without = are skipped. With more than one =, only the text between the
                // first and second = is kept, and a repeated key keeps its last value.
                if (split.size < 2) continue
                map[split[0]] = split[1]
            }
            LogUtils.d("BoxPlayerUtils", "parseParams $map")
            // f=login opens the login screen and f=game streams the value of t, so f=game&t=42
            // calls openStreaming("42"). Any other value does nothing.
            when (map["f"]) {
                "login" -> {
                    ActivityUtils.startActivity(Bundle(), LoginActivity::class.java)
                }
                "game" -> {
                    map["t"]?.let {
                        BoxPlayerUtils.INSTANCE.openStreaming(it)
                    }
                }
            }
        }
        // Cleared after every parse that gets this far, so the same link is not handled twice.
        App.deepLinkParam = null
    }
}
