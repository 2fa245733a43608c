package com.dravivan.boxcloud.im_custom.conversation

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.Toast
import com.dravivan.boxcloud.R
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo

/**
 * The conversation list with its title bar (R.id.conversation_title_bar). initDefault loads the
 * signed-in user's conversations into the list and then tells the listener, with the
 * ConversationProvider.
 */
class CustomConversationLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    interface OnConversationListener {
        fun onSuccess(data: Any?)
    }

    private var listener: OnConversationListener? = null
    private val adapter = CustomConversationListAdapter(context)

    init {
        orientation = VERTICAL
        inflate(context, R.layout.custom_conversation_layout, this)
    }

    val conversationList: CustomConversationListLayout?
        get() = findViewById(R.id.conversation_list)

    fun setOnConversationListener(listener: OnConversationListener) {
        this.listener = listener
    }

    fun initDefault() {
        conversationList?.setListAdapter(adapter)
        ConversationManagerKit.getInstance().loadConversation(object : IUIKitCallBack {
            override fun onSuccess(data: Any?) {
                adapter.setDataProvider(data as com.tencent.qcloud.tim.uikit.modules.conversation.ConversationProvider)
                listener?.onSuccess(data)
            }

            override fun onError(module: String?, errCode: Int, errMsg: String?) {
                Toast.makeText(context, errMsg ?: errCode.toString(), Toast.LENGTH_SHORT).show()
            }
        })
    }

    /** Pins the conversation, or unpins a pinned one. */
    fun setConversationTop(position: Int, info: ConversationInfo) {
        ConversationManagerKit.getInstance().setConversationTop(info.conversationId, !info.isTop)
    }

    fun deleteConversation(position: Int, info: ConversationInfo) {
        ConversationManagerKit.getInstance().deleteConversation(position, info)
    }
}
