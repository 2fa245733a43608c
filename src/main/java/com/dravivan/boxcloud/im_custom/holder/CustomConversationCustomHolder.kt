package com.dravivan.boxcloud.im_custom.holder

import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.TimeUtils
import com.dravivan.boxcloud.R
import com.dravivan.boxcloud.im_custom.conversation.CustomConversationListAdapter
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo
import com.tencent.qcloud.tim.uikit.modules.conversation.holder.ConversationCommonHolder

/** A conversation row (custom_conversation_adapter): avatar, title, last message, its time and the unread count. */
class CustomConversationCustomHolder(itemView: View) : ConversationCommonHolder(itemView) {

    init {
        conversationIconView = itemView.findViewById(R.id.conversation_icon)
    }

    override fun layoutViews(conversation: ConversationInfo, position: Int) {
        val adapter = mAdapter as CustomConversationListAdapter
        itemView.setBackgroundColor(if (conversation.isTop) Color.parseColor("#F5F5F5") else Color.WHITE)
        conversationIconView.setRadius(adapter.itemAvatarRadius)
        conversationIconView.setIconUrls(listOf(if (conversation.iconUrl.isNullOrEmpty()) R.mipmap.user_default_avatar else conversation.iconUrl))
        itemView.findViewById<TextView>(R.id.conversation_title).text = conversation.title
        val last = conversation.lastMessage
        itemView.findViewById<TextView>(R.id.conversation_last_msg).text = when (last?.elemType) {
            null -> ""
            V2TIMMessage.V2TIM_ELEM_TYPE_TEXT -> last.textElem.text
            V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE -> "[图片]"
            V2TIMMessage.V2TIM_ELEM_TYPE_VIDEO -> "[视频]"
            else -> "[链接]"
        }
        itemView.findViewById<TextView>(R.id.conversation_time).text =
                if (last == null) "" else TimeUtils.millis2String(last.timestamp * 1000, "MM-dd HH:mm")
        val unread = itemView.findViewById<TextView>(R.id.conversation_unread)
        unread.visibility = if (conversation.unRead > 0 && adapter.hasItemUnreadDot()) View.VISIBLE else View.GONE
        unread.text = if (conversation.unRead > 99) "99+" else conversation.unRead.toString()
    }
}
