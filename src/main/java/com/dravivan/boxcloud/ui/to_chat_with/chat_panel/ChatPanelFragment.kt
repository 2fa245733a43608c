/*
 * Shows one conversation in the IM UI kit's chat layout and can send a pending share into it.
 * initData does the setup: it reads the serialized ChatInfo from the arguments, configures the
 * title bar and click handlers, and then lets ChatLayoutHelper customize the layout. A main-thread
 * UpdateChatDataEventBusBean re-runs that whole setup. On the first pass with a "share_Info"
 * argument, it sends the share as a JSON custom message, then any attached text, and then asks
 * whether to leave or stay. EventBus registration starts in initView and ends in onDestroy, and
 * the chat is exited when the view is destroyed.
 */
package com.dravivan.boxcloud.ui.to_chat_with.chat_panel

import com.lxj.xpopup.XPopup
import android.content.Intent
import android.graphics.Color
import android.view.View
import message.CustomHelloMessage
import com.google.gson.Gson
import com.kotlin.baselibrary.ui.fragment.BaseNoNetFragment
import com.dravivan.boxcloud.R
import com.dravivan.boxcloud.bean.UpdateChatDataEventBusBean
import com.dravivan.boxcloud.config.App
import com.dravivan.boxcloud.im_custom.helper.ChatLayoutHelper
import com.dravivan.boxcloud.ui.to_chat_with.group.group_info.view.GroupInfoActivity
import com.dravivan.boxcloud.ui.to_chat_with.share_friends.bean.ShareFriendsBean
import com.dravivan.boxcloud.widgets.dialog.CustomNormalDialog
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.qcloud.tim.uikit.component.AudioPlayer
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil
import com.tencent.qcloud.tim.uikit.utils.TUIKitConstants
import com.blankj.utilcode.util.ColorUtils
import kotlinx.android.synthetic.main.fragment_chat_paner.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

class ChatPanelFragment : BaseNoNetFragment() {
    override fun getLayoutId(): Int  = R.layout.fragment_chat_paner

    private lateinit var mChatInfo: ChatInfo
    private lateinit var mTitleBar: TitleBarLayout
    private  lateinit   var helper: ChatLayoutHelper
    /**
     * Once a share has been read, this stays non-null, so later initData runs from EventBus
     * refreshes do not send it again.
     */
    private var shareInfoBean: ShareFriendsBean? = null

    override fun initView() {
        super.initView()
        EventBus.getDefault().register(this)
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateChatData(bean: UpdateChatDataEventBusBean) {
        // Re-running initData reapplies the chat info and title bar and creates a fresh
        // ChatLayoutHelper.
        initData()
    }


    private fun initChatLayout() {
        mChatLayout.initDefault()
        mChatLayout.setChatInfo(mChatInfo)
        mTitleBar = mChatLayout.titleBar
        mTitleBar.setBackgroundColor(Color.WHITE)
        mTitleBar.setLeftIcon(R.mipmap.ic_black_back)
        mTitleBar.setRightIcon(R.mipmap.ic_chat_bar_menu)
        mTitleBar.setOnLeftClickListener {
            activity?.finish()

        }
        mTitleBar.setOnRightClickListener {
            // A one-to-one chat opens the friend profile with the full ChatInfo, and a group chat
            // opens group info by id. Other conversation types do nothing.
            if (mChatInfo.type == V2TIMConversation.V2TIM_C2C) {

                val it = Intent(App.mContext, FriendProfileActivity::class.java)
                // The activity is started from the application context rather than an activity, so
                // Android requires FLAG_ACTIVITY_NEW_TASK.
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                it.putExtra("content", mChatInfo)
                App.mContext.startActivity(it)
            }
            if (mChatInfo.type == V2TIMConversation.V2TIM_GROUP) requireActivity().startActivity<GroupInfoActivity>("group_id" to mChatInfo.id)
        }
        mChatLayout.messageLayout.onItemClickListener = object : MessageLayout.OnItemClickListener {
            override fun onMessageLongClick(view: View, position: Int, messageInfo: MessageInfo) {
                mChatLayout.messageLayout.showItemPopMenu(position - 1, messageInfo, view)
            }

            override fun onUserIconClick(view: View, position: Int, messageInfo: MessageInfo?) {
                if (null == messageInfo) return
                // Only avatars of other users open a profile. The ChatInfo passed there carries
                // just the sender's id.
                if (!messageInfo?.isSelf!!) {
                    val info = ChatInfo()
                    info.id = messageInfo.fromUser

                    val it = Intent(App.mContext, FriendProfileActivity::class.java)
                    it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    it.putExtra("content", info)
                    App.mContext.startActivity(it)
                }
            }
        }

    }

    override fun initData() {
        super.initData()
        val bundle = arguments
        if (bundle != null) {
            mChatInfo = bundle.getSerializable("chatInfo") as ChatInfo
            initChatLayout()
            helper = ChatLayoutHelper(activity)
            helper.customizeChatLayout(mChatLayout)
            if (shareInfoBean == null) {
                // The nullable cast yields null when no share was passed, and in that case nothing
                // is sent. For example, a share with an empty msg sends only the card before the
                // dialog.
                shareInfoBean = bundle.getSerializable("share_Info") as ShareFriendsBean?
                shareInfoBean?.let {
                    sendShareContent(it)
                    if (it.msg.isNotEmpty()) {
                        sendShareWithMsg(it.msg)
                    }
                    // The dialog appears after both sends are issued. "返回" finishes the activity
                    // through ActivityDialogListener, and "留在聊天" keeps the chat open.
                    showShareCompleteDialog()
                }
            }
        }

    }

    private fun showShareCompleteDialog() {
        // No dialog is shown if the fragment is no longer attached to an activity.
        activity?.let {
            XPopup.Builder(it).asCustom(
                    CustomNormalDialog(it,
                            getString(R.string.warm_tip),
                            "已发送成功!",
                            ActivityDialogListener(it)
                    )
                            .setCancelTitle("返回")
                            .setConfirmTitle("留在聊天")
                            .setCancelTitleColor(ColorUtils.getColor(R.color.grey_color))
                            .setConfirmTitleColor(ColorUtils.getColor(R.color.color_333333))
            )
                    .show()
        }
    }

    private fun sendShareContent(shareInfo: ShareFriendsBean) {
        val gson = Gson()
        val data: String
        val customHelloMessage = CustomHelloMessage()
        customHelloMessage.version = TUIKitConstants.version
        customHelloMessage.content = shareInfo.shareContent
        customHelloMessage.title = shareInfo.shareTitle
        customHelloMessage.link = shareInfo.shareLink

        // Gson serializes the share's content, title, link and the kit version into a JSON string,
        // which buildCustomMessage wraps as a custom message.
        data = gson.toJson(customHelloMessage)
        val info = MessageInfoUtil.buildCustomMessage(data)
        mChatLayout.sendMessage(info, false)
    }

    private fun sendShareWithMsg(msg: String) {
        val message = MessageInfoUtil.buildTextMessage(msg)
        mChatLayout.sendMessage(message, false)
    }

    override fun onPause() {
        super.onPause()
        // AudioPlayer is a shared singleton, so any voice playback is stopped when this screen
        // pauses.
        AudioPlayer.getInstance().stopPlay()
    }

    override fun onDestroyView() {
        if (mChatLayout != null) {
            // exitChat runs before super.onDestroyView, while the layout is still reachable.
            mChatLayout.exitChat()
        }
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()

        EventBus.getDefault().unregister(this)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // helper is only set in initData, and results are forwarded to it for the layout's own
        // requests.
        helper.onActivityResult(requestCode, resultCode, data)
    }
}
