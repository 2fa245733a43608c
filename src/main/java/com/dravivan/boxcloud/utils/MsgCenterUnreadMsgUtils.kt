package com.dravivan.boxcloud.utils

import android.view.View
import android.widget.TextView

/** The unread-message badge: the count (99+ above 99) while there are unread messages, hidden otherwise. */
object MsgCenterUnreadMsgUtils {

    fun show(badge: TextView, count: Int) {
        badge.visibility = if (count > 0) View.VISIBLE else View.GONE
        badge.text = if (count > 99) "99+" else count.toString()
    }
}
