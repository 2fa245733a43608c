/*
 * Handles taps on the group-info member grid. The last position opens the add-members flow on the
 * hosting GroupInfoActivity, and any other position opens FriendProfileActivity for that member's
 * account. It indexes the adapter it was constructed with, not the adapter passed in, and starts
 * the profile from the application context.
 */
package com.dravivan.boxcloud.ui.to_chat_with.group.group_info.view

import android.content.Intent
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.dravivan.boxcloud.config.App
import com.dravivan.boxcloud.ui.to_chat_with.chat_panel.FriendProfileActivity
import com.dravivan.boxcloud.ui.to_chat_with.group.group_info.widget.GroupInfoMemberAdapter
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo

class GroupMemberClickListener(private val adapter: GroupInfoMemberAdapter) : OnItemClickListener {

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // the last tile is "add members"
        if (position == this.adapter.data.size - 1) return (view.context as GroupInfoActivity).addMembers()
        // 跳转到详情页
        ChatInfo().apply {
            id = this@GroupMemberClickListener.adapter.data[position].member_Account
        }.let {

            Intent(App.mContext, FriendProfileActivity::class.java).apply {
                // Needed because the intent is started from the application context, not from an
                // activity.
                this.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                putExtra("content", it)
            }.let { itl -> App.mContext.startActivity(itl) }

        }


    }
}
