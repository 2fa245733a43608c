package com.dravivan.boxcloud.utils

import android.view.View

/** A click listener that lets one click through a second, so a quick second tap does nothing. */
object AntiMissingClickListener {

    interface OnAntiMissingListener {
        fun onClick(v: View?)
    }

    private const val MIN_INTERVAL_MS = 1000L

    @JvmStatic
    fun setOnAntiMissingListener(view: View, listener: OnAntiMissingListener) {
        var lastClick = 0L
        view.setOnClickListener {
            val now = System.currentTimeMillis()
            if (now - lastClick >= MIN_INTERVAL_MS) {
                lastClick = now
                listener.onClick(it)
            }
        }
    }
}
