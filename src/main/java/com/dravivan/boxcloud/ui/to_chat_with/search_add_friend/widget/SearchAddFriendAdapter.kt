package com.dravivan.boxcloud.ui.to_chat_with.search_add_friend.widget

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dravivan.boxcloud.R
import com.dravivan.boxcloud.ui.to_chat_with.search_add_friend.model.bean.SearchAddFriendBean
import com.dravivan.boxcloud.utils.glide.GlideUtil

/** The users a search found. */
class SearchAddFriendAdapter : BaseQuickAdapter<SearchAddFriendBean.Result, BaseViewHolder>(R.layout.item_search_add_friend) {

    override fun convert(holder: BaseViewHolder, item: SearchAddFriendBean.Result) {
        GlideUtil.showCircle(if (item.headerImg.isNullOrEmpty()) R.mipmap.user_default_avatar else item.headerImg, holder.getView<ImageView>(R.id.ivUserAvatar))
        holder.setText(R.id.tvUserName, item.nickName ?: item.uid)
        holder.setText(R.id.tvUserId, item.uid)
    }
}
