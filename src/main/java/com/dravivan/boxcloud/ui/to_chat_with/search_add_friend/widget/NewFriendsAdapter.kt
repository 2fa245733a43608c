package com.dravivan.boxcloud.ui.to_chat_with.search_add_friend.widget

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dravivan.boxcloud.R
import com.dravivan.boxcloud.utils.glide.GlideUtil
import com.tencent.imsdk.v2.V2TIMFriendApplication
import com.tencent.imsdk.v2.V2TIMFriendOperationResult
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.tencent.qcloud.tim.uikit.utils.ToastUtil

/** Friend requests to the user, each accepted or refused here; an answered one is taken off the list. */
class NewFriendsAdapter(context: Context) : BaseQuickAdapter<V2TIMFriendApplication, BaseViewHolder>(R.layout.item_new_friend) {

    interface DeletedItemListener {
        fun deleted(position: Int)
    }

    private var deletedItemListener: DeletedItemListener? = null

    fun setDeletedItemListener(listener: DeletedItemListener) {
        deletedItemListener = listener
    }

    fun removeDataByPosition(position: Int) = removeAt(position)

    override fun convert(holder: BaseViewHolder, item: V2TIMFriendApplication) {
        GlideUtil.showCircle(if (item.faceUrl.isNullOrEmpty()) R.mipmap.user_default_avatar else item.faceUrl, holder.getView<ImageView>(R.id.ivApplicantAvatar))
        holder.setText(R.id.tvApplicantName, if (item.nickname.isNullOrEmpty()) item.userID else item.nickname)
        holder.setText(R.id.tvApplicationWording, item.addWording ?: "")
        val answered = object : V2TIMValueCallback<V2TIMFriendOperationResult> {
            override fun onSuccess(result: V2TIMFriendOperationResult) {
                val position = data.indexOf(item)
                if (position >= 0) deletedItemListener?.deleted(position)
            }

            override fun onError(code: Int, desc: String?) = ToastUtil.toastShortMessage("Error code = $code, desc = $desc")
        }
        holder.getView<TextView>(R.id.tvAccept).setOnClickListener {
            V2TIMManager.getFriendshipManager().acceptFriendApplication(item, V2TIMFriendApplication.V2TIM_FRIEND_ACCEPT_AGREE_AND_ADD, answered)
        }
        holder.getView<TextView>(R.id.tvRefuse).setOnClickListener {
            V2TIMManager.getFriendshipManager().refuseFriendApplication(item, answered)
        }
    }
}
