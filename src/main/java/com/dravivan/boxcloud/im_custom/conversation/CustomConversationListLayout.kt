package com.dravivan.boxcloud.im_custom.conversation

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.lxj.xpopup.XPopup
import com.tencent.qcloud.tim.uikit.component.CustomLinearLayoutManager
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo

/** The conversation rows; taps and long presses go to the listeners set here. */
class CustomConversationListLayout(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs) {

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int, messageInfo: ConversationInfo)
    }

    interface OnItemLongClickListener {
        /** builder opens a popup where the row was pressed. */
        fun OnItemLongClick(view: View, position: Int, messageInfo: ConversationInfo, builder: XPopup.Builder?)
    }

    private var listAdapter: CustomConversationListAdapter? = null

    init {
        layoutManager = CustomLinearLayoutManager(context)
    }

    fun setListAdapter(adapter: CustomConversationListAdapter) {
        listAdapter = adapter
        if (this.adapter !== adapter) this.adapter = adapter
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        listAdapter?.setOnItemClickListener(listener)
        listAdapter?.notifyDataSetChanged()
    }

    fun setOnItemLongClickListener(listener: OnItemLongClickListener) {
        listAdapter?.setOnItemLongClickListener(listener)
        listAdapter?.notifyDataSetChanged()
    }

    fun setItemAvatarRadius(radius: Int) {
        listAdapter?.setItemAvatarRadius(radius)
    }
}
