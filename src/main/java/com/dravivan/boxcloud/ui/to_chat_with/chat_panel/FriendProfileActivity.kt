package com.dravivan.boxcloud.ui.to_chat_with.chat_panel

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dravivan.boxcloud.R
import com.dravivan.boxcloud.ui.to_chat_with.contact.widget.SetImFriendRemarkDialog
import com.dravivan.boxcloud.ui.to_chat_with.search_add_friend.view.VerifyApplicationActivity
import com.dravivan.boxcloud.utils.glide.GlideUtil
import com.kotlin.baselibrary.ui.activity.BaseNoNetActivity
import com.lxj.xpopup.XPopup
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMFriendInfo
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMUserFullInfo
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo
import com.tencent.qcloud.tim.uikit.utils.ToastUtil

/**
 * An IM user's profile (extra "content": a ChatInfo with the user's id): a friend can be messaged
 * and given a remark; anyone else can be asked to be a friend.
 */
class FriendProfileActivity : BaseNoNetActivity() {

    private lateinit var userId: String
    private var nickname: String? = null
    private var remark = ""

    override fun getLayoutId() = R.layout.activity_friend_profile

    override fun initData() {
        super.initData()
        userId = (intent.getSerializableExtra("content") as ChatInfo).id
        findViewById<TextView>(R.id.tvUserId).text = userId
        V2TIMManager.getInstance().getUsersInfo(listOf(userId), object : V2TIMValueCallback<List<V2TIMUserFullInfo>> {
            override fun onSuccess(list: List<V2TIMUserFullInfo>) {
                val info = list.firstOrNull() ?: return
                nickname = info.nickName
                findViewById<TextView>(R.id.tvNickname).text = if (nickname.isNullOrEmpty()) userId else nickname
                GlideUtil.showCircle(if (info.faceUrl.isNullOrEmpty()) R.mipmap.user_default_avatar else info.faceUrl, findViewById<ImageView>(R.id.ivAvatar))
            }

            override fun onError(code: Int, desc: String?) = ToastUtil.toastShortMessage("Error code = $code, desc = $desc")
        })
        loadFriendship()
    }

    /** Shows what can be done with the user: a friend's remark and chat, or the friend request. */
    private fun loadFriendship() {
        V2TIMManager.getFriendshipManager().getFriendList(object : V2TIMValueCallback<List<V2TIMFriendInfo>> {
            override fun onSuccess(friends: List<V2TIMFriendInfo>) {
                val friend = friends.firstOrNull { it.userID == userId }
                val self = userId == V2TIMManager.getInstance().loginUser
                remark = friend?.friendRemark ?: ""
                findViewById<TextView>(R.id.tvRemark).text = remark
                findViewById<View>(R.id.llRemark).visibility = if (friend != null) View.VISIBLE else View.GONE
                findViewById<View>(R.id.tvSendMessage).visibility = if (friend != null) View.VISIBLE else View.GONE
                findViewById<View>(R.id.tvAddFriend).visibility = if (friend == null && !self) View.VISIBLE else View.GONE
            }

            override fun onError(code: Int, desc: String?) = ToastUtil.toastShortMessage("Error code = $code, desc = $desc")
        })
    }

    override fun initListener() {
        super.initListener()
        findViewById<View>(R.id.mBackIv).setOnClickListener { finish() }
        findViewById<View>(R.id.tvAddFriend).setOnClickListener {
            startActivity(Intent(this, VerifyApplicationActivity::class.java).putExtra("uid", userId))
        }
        findViewById<View>(R.id.tvSendMessage).setOnClickListener {
            val chatInfo = ChatInfo()
            chatInfo.type = V2TIMConversation.V2TIM_C2C
            chatInfo.id = userId
            chatInfo.chatName = remark.ifEmpty { nickname ?: userId }
            startActivity(Intent(this, ChatActivity::class.java).putExtra("chatInfo", chatInfo))
            finish()
        }
        findViewById<View>(R.id.llRemark).setOnClickListener {
            XPopup.Builder(this).asCustom(SetImFriendRemarkDialog(this, remark, object : SetImFriendRemarkDialog.DialogListener {
                override fun cancel() {}

                override fun confirm(name: String?) {
                    val info = V2TIMFriendInfo()
                    info.userID = userId
                    info.friendRemark = name
                    V2TIMManager.getFriendshipManager().setFriendInfo(info, object : V2TIMCallback {
                        override fun onSuccess() = loadFriendship()

                        override fun onError(code: Int, desc: String?) = ToastUtil.toastShortMessage("Error code = $code, desc = $desc")
                    })
                }
            })).show()
        }
    }

    override fun onResume() {
        super.onResume()
        // a friend request may have been accepted meanwhile
        if (::userId.isInitialized) loadFriendship()
    }
}
