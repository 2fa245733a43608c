/*
 * Dialog callbacks for a chat screen: the cancel button finishes the hosting activity, while
 * confirm leaves it open.
 */
package com.dravivan.boxcloud.ui.to_chat_with.chat_panel

import androidx.fragment.app.FragmentActivity
import com.dravivan.boxcloud.widgets.dialog.CustomNormalDialog

class ActivityDialogListener(private val activity: FragmentActivity) : CustomNormalDialog.DialogListener {
    override fun cancel() {
        activity.finish()
    }

    override fun confirm() {
        // staying in the chat needs no action
    }

}
