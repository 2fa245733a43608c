package com.dravivan.boxcloud.utils

import android.app.Activity
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import com.blankj.utilcode.util.SPUtils

/**
 * The player's first-use guides. A guide is named by a key, its text is the string resource of
 * that name; it shows once, over the whole activity, and a tap closes it. A key with no text
 * shows nothing.
 */
class GuideManager private constructor() {

    fun showGuide(activity: Activity?, key: String?) {
        if (activity == null || key == null || activity.isFinishing) return
        val text = activity.resources.getIdentifier(key, "string", activity.packageName)
        if (text == 0 || SPUtils.getInstance().getBoolean(key)) return
        SPUtils.getInstance().put(key, true)
        val root = activity.window.decorView as ViewGroup
        val overlay = TextView(activity)
        overlay.setText(text)
        overlay.gravity = Gravity.CENTER
        overlay.setTextColor(Color.WHITE)
        overlay.setBackgroundColor(0xB3000000.toInt())
        overlay.setOnClickListener { root.removeView(overlay) }
        root.addView(overlay, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    /** The guide of a screen: the key "guide_" and its class's simple name. */
    fun showGuide(activity: Activity?, screen: Class<*>?) {
        showGuide(activity, screen?.let { "guide_" + it.simpleName })
    }

    companion object {
        val instance: GuideManager by lazy { GuideManager() }
    }
}
