/*
 * Attached popup menu with two actions: add a friend or create a group. onCreate ties each item to
 * the listener given through setOnSelectListener and then closes the popup.
 */
package com.dravivan.boxcloud.ui.to_chat_with.index.widget

import android.content.Context
import android.graphics.drawable.Drawable
import com.blankj.utilcode.util.ResourceUtils
import com.lxj.xpopup.core.AttachPopupView
import com.dravivan.boxcloud.R
import com.dravivan.boxcloud.widgets.TextImageView
import org.jetbrains.anko.sdk27.coroutines.onClick

class ChatMenuAddDialog(context: Context): AttachPopupView(context) {
    interface ChatMenuAddDialogListener{
        fun addFriendClick()
        fun createGroup()
    }

    /**
     * Stays null until setOnSelectListener is called, and taps then skip the callback.
     */
    private var mListener: ChatMenuAddDialogListener? = null

    override fun getImplLayoutId() = R.layout.dialog_chat_menu_add

    /**
     * Returns this so the call can be chained when building the popup.
     */
    fun setOnSelectListener(listener: ChatMenuAddDialogListener): ChatMenuAddDialog{
        this.mListener = listener
        return this
    }

    /**
     * Uses a fixed mipmap drawable in place of the default popup background.
     */
    override fun getPopupBackground(): Drawable {
        return ResourceUtils.getDrawable(R.mipmap.dialog_chat_menu_add_bg)
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<TextImageView>(R.id.tIAddFriend).onClick {
            mListener?.addFriendClick()
            // Called after the callback, so the popup closes even when no listener is set.
            dismiss()
        }
        findViewById<TextImageView>(R.id.tICreateGroup).onClick {
            mListener?.createGroup()
            dismiss()
        }
    }
}
