package com.dravivan.boxcloud.ui.to_chat_with.group.group_info.widget

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dravivan.boxcloud.R
import com.dravivan.boxcloud.ui.to_chat_with.group.group_info.model.bean.GroupInfoBean
import com.dravivan.boxcloud.utils.glide.GlideUtil

/** The member grid of a group's details; its last tile (a copy of the first member) is "add members". */
class GroupInfoMemberAdapter : BaseQuickAdapter<GroupInfoBean.Member, BaseViewHolder>(R.layout.item_group_info_member) {

    override fun convert(holder: BaseViewHolder, item: GroupInfoBean.Member) {
        val avatar = holder.getView<ImageView>(R.id.ivMemberAvatar)
        if (holder.layoutPosition == data.size - 1) {
            avatar.setImageResource(R.mipmap.ic_group_add_member)
            holder.setText(R.id.tvMemberNickname, "添加")
            return
        }
        GlideUtil.showCircle(if (item.headerImg.isNullOrEmpty()) R.mipmap.user_default_avatar else item.headerImg, avatar)
        holder.setText(R.id.tvMemberNickname, item.nameCard?.takeIf { it.isNotEmpty() } ?: item.nickName ?: item.member_Account)
    }
}
