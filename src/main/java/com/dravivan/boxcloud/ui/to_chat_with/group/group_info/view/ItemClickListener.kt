/*
 * Handles taps on rows of the member list by reading and writing state on GroupAllMembersActivity:
 * its mode flag, its selectMembers list and the text of its confirm button.
 */
package com.dravivan.boxcloud.ui.to_chat_with.group.group_info.view

import android.content.Intent
import android.view.View
import android.widget.CheckBox
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.dravivan.boxcloud.R
import com.dravivan.boxcloud.config.App
import com.dravivan.boxcloud.ui.to_chat_with.chat_panel.FriendProfileActivity
import com.dravivan.boxcloud.ui.to_chat_with.group.group_info.widget.GroupAllMembersAdapter
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo
import kotlinx.android.synthetic.main.activity_group_all_members.*

// In delete mode toggles the member's selection, otherwise opens the member's profile
class ItemClickListener (private val groupAdapter: GroupAllMembersAdapter, private val activity:GroupAllMembersActivity) : OnItemClickListener{
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (activity.isSelectDelete) {
            var isSelect = groupAdapter.data[position].isSelected
            isSelect = !isSelect
            // The checkbox is set directly on the visible row instead of through a notify call, so
            // only that row is redrawn.
            val cb = adapter.getViewByPosition(position, R.id.contact_check_box) as CheckBox
            cb.isChecked = isSelect
            groupAdapter.data[position].isSelected = isSelect
            // selectMembers is rebuilt from all item flags on each tap, so it follows adapter
            // order and has no duplicates. For example, ticking row 3 and then row 1 gives the
            // accounts of rows 1 and 3, and the button count becomes 2.
            activity.selectMembers.clear()
            for (i in 0 until groupAdapter.data.size) {
                if (groupAdapter.data[i].isSelected) {
                    activity.selectMembers.add(groupAdapter.data[i].member_Account)
                }
            }
            activity.tvDeleteSure.text = "确认(${activity.selectMembers.size})"
        } else {
            val info= ChatInfo()
            info.id = groupAdapter.data[position].member_Account
            // The profile is started from the application context, so FLAG_ACTIVITY_NEW_TASK is
            // needed to launch it from outside an activity.
            val intent = Intent(App.mContext, FriendProfileActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra("content", info)
            App.mContext.startActivity(intent)
        }
    }
}
