/*
 * Screen where the user picks a friend to share something with. The share payload arrives in the
 * intent under "share_Info" and is passed on to whichever screen comes next. The friend list
 * reloads on each resume. Tapping a friend opens a confirmation popup, and confirming opens a
 * one-to-one chat with the payload attached. The group entry hands the payload to the group list
 * instead, and both exits finish this screen.
 */
package com.dravivan.boxcloud.ui.to_chat_with.share_friends

import com.lxj.xpopup.XPopup
import android.content.Intent
import android.text.TextUtils
import com.kotlin.baselibrary.ui.activity.BaseNoNetActivity
import com.dravivan.boxcloud.R
import com.dravivan.boxcloud.config.App
import com.dravivan.boxcloud.im_custom.contract.CustomContactListView
import com.dravivan.boxcloud.ui.to_chat_with.chat_panel.ChatActivity
import com.dravivan.boxcloud.ui.to_chat_with.group.my_group_list.MyGroupListActivity
import com.dravivan.boxcloud.ui.to_chat_with.share_friends.bean.ShareFriendsBean
import com.dravivan.boxcloud.ui.to_chat_with.share_friends.widget.ShareFriendDialog
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean
import kotlinx.android.synthetic.main.activity_share_friends.*
import org.jetbrains.anko.sdk27.coroutines.onClick

/**
 * 功能：分享到好友页面
 */
class ShareFriendsActivity : BaseNoNetActivity() {

    /**
     * Must be set in initData before any click. Because it is lateinit and cast from the extra, a
     * launch without a "share_Info" extra makes later reads throw.
     */
    private lateinit var shareBean: ShareFriendsBean

    override fun getLayoutId() = R.layout.activity_share_friends

    override fun initData() {
        super.initData()
        intent?.run {
            extras?.apply {
                shareBean = getSerializable("share_Info") as ShareFriendsBean
            }
        }
    }

    override fun initListener() {
        super.initListener()
        mShareFriendsList.setOnItemClickListener(object : CustomContactListView.OnItemClickListener {
            override fun onItemClick(position: Int, info: ContactItemBean) {
                showShareDialog(position, info)
            }
        })

        llMyGroup.onClick {
            // The intent is started through App.mContext instead of this activity, so the new-task
            // flag is added to allow a start outside an activity context.
            val intent = Intent(App.mContext, MyGroupListActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra("share_Info", shareBean)
            App.mContext.startActivity(intent)
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloading here instead of once in initData refreshes the list each time the screen comes
        // back to the front.
        loadFriends()
    }

    /**
     * 加载好友列表
     */
    private fun loadFriends() {
        // 1：好友列表
        mShareFriendsList.loadDataSource(1)
    }

    /**
     * 显示分享弹窗
     */
    private fun showShareDialog(position: Int, info: ContactItemBean) {
        XPopup.Builder(this)
                .asCustom(ShareFriendDialog(this)
                        .setData(info, shareBean.shareTitle)
                        .setOnClickListener(object : ShareFriendDialog.OnShareFriendDialogListener {
                            override fun onConfirm(it: String?) {
                                // A null text from the dialog keeps the payload's existing msg.
                                it?.run {
                                    shareBean.msg = it
                                }
                                val chatInfo = ChatInfo()
                                // 1：单聊
                                chatInfo.type = 1
                                chatInfo.id = info.id
                                // The display name falls back from remark to nickname to id. For
                                // example, an empty remark with nickname "Tom" gives "Tom", and if
                                // both are empty the id is used.
                                var chatName = info.id
                                if (!TextUtils.isEmpty(info.remark)) {
                                    chatName = info.remark
                                } else if (!TextUtils.isEmpty(info.nickname)) {
                                    chatName = info.nickname
                                }
                                chatInfo.chatName = chatName
                                val intent = Intent(App.mContext, ChatActivity::class.java)
                                intent.putExtra("chatInfo", chatInfo)
                                intent.putExtra("share_Info", shareBean)
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                App.mContext.startActivity(intent)
                                finish()
                            }
                        })
                )
                .show()
    }
}
