package com.dravivan.boxcloud.ui.to_chat_with.conversation.widget

import android.content.Context
import android.widget.TextView
import com.dravivan.boxcloud.R
import com.lxj.xpopup.core.AttachPopupView
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo

/** A conversation row's menu, where it was pressed: 0 pin (or unpin) it, 1 delete it. */
class ConversationItemLongClickDialog(context: Context) : AttachPopupView(context) {

    interface OnItemClickListener {
        fun onItemClick(pos: Int)
    }

    private var info: ConversationInfo? = null
    private var listener: OnItemClickListener? = null

    fun setData(info: ConversationInfo): ConversationItemLongClickDialog {
        this.info = info
        return this
    }

    fun setOnItemClickListener(listener: OnItemClickListener): ConversationItemLongClickDialog {
        this.listener = listener
        return this
    }

    override fun getImplLayoutId() = R.layout.dialog_conversation_item_long_click

    override fun onCreate() {
        super.onCreate()
        val top = findViewById<TextView>(R.id.tvConversationTop)
        top.text = if (info?.isTop == true) "取消置顶" else "置顶聊天"
        top.setOnClickListener {
            listener?.onItemClick(0)
            dismiss()
        }
        findViewById<TextView>(R.id.tvConversationDelete).setOnClickListener {
            listener?.onItemClick(1)
            dismiss()
        }
    }
}
