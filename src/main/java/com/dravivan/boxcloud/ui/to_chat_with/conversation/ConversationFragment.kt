/*
 * Shows the IM conversation list and switches between the list and the empty-state view (llEmpty),
 * based on whether any conversations exist while the IM client is logged in. On resume it tries to
 * restore the IM login; on success it re-initialises the list view and its listeners. An EventBus
 * login event with flag 1 does the same. Item clicks open ChatActivity with a ChatInfo built from
 * the conversation, and long clicks show a popup where choice 0 pins and choice 1 deletes. One
 * IMEventListener updates the empty state on refreshes and handles session expiry or a forced
 * logout. EventBus registration in initData is undone in onDestroy.
 */
package com.dravivan.boxcloud.ui.to_chat_with.conversation

import android.content.Intent
import android.view.View

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils
import com.kotlin.baselibrary.ui.fragment.BaseNoNetFragment
import com.lxj.xpopup.XPopup
import com.dravivan.boxcloud.R
import com.dravivan.boxcloud.bean.LoginOperationEventBusBean
import com.dravivan.boxcloud.config.App
import com.dravivan.boxcloud.im_custom.conversation.CustomConversationLayout
import com.dravivan.boxcloud.im_custom.conversation.CustomConversationListLayout
import com.dravivan.boxcloud.ui.nav_main.view.MainActivity
import com.dravivan.boxcloud.ui.to_chat_with.chat_panel.ChatActivity
import com.dravivan.boxcloud.ui.to_chat_with.conversation.widget.ConversationItemLongClickDialog
import com.dravivan.boxcloud.utils.ImLoginUtils
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.qcloud.tim.uikit.TUIKit
import com.tencent.qcloud.tim.uikit.base.IMEventListener
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationProvider
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo
import com.tencent.qcloud.tim.uikit.utils.ToastUtil

import kotlinx.android.synthetic.main.fragment_news.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.support.v4.startActivity

/**
 * 消息列表
 *
 * 将好友、群组等会话以列表的形式展示出来，会话为空时显示空状态
 */
class ConversationFragment : BaseNoNetFragment() {

    /**
     * The layout supplies mConversationLayout and llEmpty, which are reached through Kotlin
     * synthetic view properties.
     */
    override fun getLayoutId(): Int {
        return R.layout.fragment_news
    }

    override fun initData() {
        super.initData()
        // Registration is paired with the unregister call in onDestroy, so onLoginOperation
        // receives events only between these two calls.
        EventBus.getDefault().register(this)
    }

    override fun initView() {
        super.initView()
        // initDefault also runs from onLoginOperation and after each restored login in onResume,
        // so it can run more than once for the same view.
        mConversationLayout.initDefault()

        //隐藏自带的标题栏
        val title = mConversationLayout.findViewById<TitleBarLayout>(R.id.conversation_title_bar)
        title.visibility = View.GONE
    }

    //Eventbus 接收消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginOperation(bean: LoginOperationEventBusBean) {
        // Only flag 1 triggers rebinding, and other flag values are ignored; ThreadMode.MAIN
        // delivers the event on the main thread, so touching views here is allowed.
        if (bean.flag == 1) {
            LogUtils.d("myLog onLoginOperation ConversationFragment")
            //绑定数据
            mConversationLayout?.initDefault()
            // Synthetic lookup gives null when the fragment has no view, so events arriving then
            // bind no listeners.
            if (mConversationLayout != null) {
                initListener()
            }
        }
    }

    override fun initListener() {
        super.initListener()

        LogUtils.d("myLog initListener ConversationFragment")
        //点击跳转聊天界面
        mConversationLayout.conversationList?.setOnItemClickListener(object : CustomConversationListLayout.OnItemClickListener {
            override fun onItemClick(view: View, position: Int, messageInfo: ConversationInfo) {
                startChatActivity(messageInfo)
            }

        }) ?: run {
            // When conversationList is null, the safe call yields null and this branch shows a
            // toast instead of attaching the click listener.
            ToastUtil.toastLongMessage("为空")
        }

        //长按选择：0 置顶，1 删除
        mConversationLayout.conversationList?.setOnItemLongClickListener(object : CustomConversationListLayout.OnItemLongClickListener {
            override fun OnItemLongClick(view: View, position: Int, messageInfo: ConversationInfo, builder: XPopup.Builder?) {
                // If no builder is passed, no dialog is shown.
                builder?.also {
                    // The dialog gets the long-clicked conversation and reports the chosen row
                    // index; position is the list position from the long click, reused for pinning
                    // or deleting.
                    val dialog = it.asCustom(
                            ConversationItemLongClickDialog(context!!).setData(messageInfo)
                                    .setOnItemClickListener(object : ConversationItemLongClickDialog.OnItemClickListener {
                                        override fun onItemClick(pos: Int) {
                                            when (pos) {
                                                0 -> {
                                                    mConversationLayout.setConversationTop(position, messageInfo)
                                                }
                                                1 -> {
                                                    mConversationLayout.deleteConversation(position, messageInfo)
                                                    // The reload after a delete re-checks emptiness; for
                                                    // example, deleting the last conversation leaves a
                                                    // source of size 0, so llEmpty becomes visible.
                                                    loadConversation()
                                                }
                                            }
                                        }

                                    })
                    )
                    dialog?.show()
                }
            }
        })

        //监听不同状态下的会话
        TUIKit.addIMEventListener(imEventListener)

        //会话列表是否为空的情况
        mConversationLayout.setOnConversationListener(object : CustomConversationLayout.OnConversationListener {
            override fun onSuccess(data: Any?) {
                if (data != null) {
                    // Null data leaves visibility untouched; otherwise data is cast to
                    // ConversationProvider to read its dataSource size.
                    val provider = data as ConversationProvider
                    LogUtils.d("myLog loadConversation  status: "+ V2TIMManager.getInstance().loginStatus + " provider.dataSource.size: "+provider.dataSource.size)
                    //如果是登陆成功，则管理界面
                    if (V2TIMManager.getInstance().loginStatus == V2TIMManager.V2TIM_STATUS_LOGINED) {
                        // The empty state is applied only while logged in; for an empty source
                        // while logged out, visibility stays as it was.
                        val showEmpty = provider.dataSource.size == 0
                        showEmptyStatus(showEmpty)
                    }
                }
            }
        })
    }

    /**
     * One listener for the fragment's life: TUIKit adds an added listener only once, however often
     * initListener runs, and onDestroy removes it.
     */
    private val imEventListener = object : IMEventListener() {

            override fun onRefreshConversation(conversations: List<V2TIMConversation?>?) {
                super.onRefreshConversation(conversations)
                // A null list changes nothing, and an empty list while logged in shows llEmpty;
                // the refreshed list itself decides, not the provider.
                if (conversations != null) {
                    if (V2TIMManager.getInstance().loginStatus == V2TIMManager.V2TIM_STATUS_LOGINED) {
                        showEmptyStatus(conversations.size == 0)
                    }
                }
            }

            override fun onUserSigExpired() {
                super.onUserSigExpired()
                //票据过期，需要重新登陆
                val mListActivity = ActivityUtils.getActivityList()
                // Only when MainActivity is on the stack are all other activities finished and
                // MainActivity switched to its mine tab; the cast relies on this fragment's
                // context being that MainActivity.
                if (ActivityUtils.isActivityExistsInStack(MainActivity::class.java)) {
                    for (item in mListActivity) {
                        if (item !is MainActivity) {
                            ActivityUtils.finishActivity(item)
                        }
                    }
                    (context as MainActivity).gotoMineFragment()
                }
                // The dialog activity starts whether or not MainActivity was found, and "type"
                // selects which message it shows.
                startActivity<ImForceOfflineDialogActivity>("type" to "onUserSigExpired")
                LogUtils.d("myLog onUserSigExpired")
            }

            override fun onForceOffline() {
                super.onForceOffline()
                val mListActivity = ActivityUtils.getActivityList()

                if (ActivityUtils.isActivityExistsInStack(MainActivity::class.java)) {
                    for (item in mListActivity) {
                        if (item !is MainActivity) {
                            ActivityUtils.finishActivity(item)
                        }
                    }
                    (context as MainActivity).gotoMineFragment()
                }
                // Same flow as session expiry, differing only in the "type" value passed to the
                // dialog.
                startActivity<ImForceOfflineDialogActivity>("type" to "onForceOffline")
                LogUtils.d("myLog onForceOffline")
            }

        }

    override fun onResume() {
        super.onResume()

        //如果没有登陆，则尝试登陆
        ImLoginUtils.restoreLogin(object : ImLoginUtils.ImLoginCallBack {
            // Runs after every successful restore, so each resume rebinds the view and sets all
            // listeners again; onError leaves the current list and visibility as they are.
            override fun onSuccess() {
                //初始化会话列表
                initView()
                initListener()
            }

            override fun onError() {

            }
        })
    }


    /**
     * Loads through ConversationManagerKit directly and applies the same logged-in and size-0 rule
     * as the layout listener in initListener.
     */
    private fun loadConversation() {
        ConversationManagerKit.getInstance()
                .loadConversation(object : IUIKitCallBack {
                    override fun onSuccess(data: Any?) {
                        if (data != null) {
                            val provider = data as ConversationProvider
                            if (V2TIMManager.getInstance().loginStatus == V2TIMManager.V2TIM_STATUS_LOGINED) {
                                val showEmpty = provider.dataSource.size == 0
                                showEmptyStatus(showEmpty)
                            }
                        }
                    }

                    // On failure, the empty and list visibility stay as they were, and the error is shown.
                    override fun onError(module: String?, errCode: Int, errMsg: String?) {
                        ToastUtil.toastShortMessage(errMsg ?: errCode.toString())
                    }
                })
    }

    private fun showEmptyStatus(flag: Boolean) {
        // Both views are null when the fragment has no view, so late callbacks change nothing.
        if (llEmpty != null && mConversationLayout != null) {
            if (flag) {
                llEmpty.visibility = View.VISIBLE
                mConversationLayout.visibility = View.GONE
            } else {
                llEmpty.visibility = View.GONE
                mConversationLayout.visibility = View.VISIBLE
            }
        }
    }

    /**
     * 方法描述：跳转到聊天页面
     */
    private fun startChatActivity(conversationInfo: ConversationInfo) {
        val chatInfo = ChatInfo()
        // Group conversations map to V2TIM_GROUP and all others to V2TIM_C2C; the id and title
        // carry over as the chat id and name.
        chatInfo.type = if (conversationInfo.isGroup) V2TIMConversation.V2TIM_GROUP else V2TIMConversation.V2TIM_C2C
        chatInfo.id = conversationInfo.id
        chatInfo.chatName = conversationInfo.title
        val intent = Intent(App.mContext, ChatActivity::class.java)
        // The ChatInfo travels under the extra key "chatInfo".
        intent.putExtra("chatInfo", chatInfo)
        //通过 Application 上下文启动 activity，需要新的任务栈
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        App.mContext.startActivity(intent)
    }

    override fun onDestroy() {
        super.onDestroy()

        //注销eventbus
        EventBus.getDefault().unregister(this)
        // Removes the same listener instance that initListener adds.
        TUIKit.removeIMEventListener(imEventListener)
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
