/*
 * Hosts one chat screen and rebuilds it from each intent it is given. The first launch (initData)
 * and later intents (onNewIntent) both go through initChatFromIntent. That method reads a
 * serialized ChatInfo from the extras and swaps in a new ChatPanelFragment that gets the same
 * extras. Activity results are passed on to whichever fragment is current.
 */
package com.dravivan.boxcloud.ui.to_chat_with.chat_panel

import android.content.Intent
import com.kotlin.baselibrary.ui.activity.BaseNoNetActivity
import com.dravivan.boxcloud.R
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo
import com.blankj.utilcode.util.ToastUtils

class ChatActivity : BaseNoNetActivity() {

    private lateinit var mChatPanelFragment: ChatPanelFragment
    private lateinit var mChatInfo: ChatInfo


    override fun getLayoutId(): Int = R.layout.activity_chat


    override fun initData() {
        super.initData()
        initChatFromIntent(intent)
    }


    /**
     * When a new intent reaches this running activity, the chat is rebuilt for that intent.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        initChatFromIntent(intent)
    }


    /**
     * 接收intent传值,启动聊天界面
     */
    private fun initChatFromIntent(intent: Intent?) {
       if(intent == null|| intent.extras == null) {
          ToastUtils.showShort("聊天参数异常，请稍后重试")
           return
       }

        val bundle = intent.extras
        if (bundle != null) {
            // The cast throws if "chatInfo" is missing or is not a ChatInfo.
            mChatInfo = bundle.getSerializable("chatInfo") as ChatInfo
            // A fresh fragment per intent; the replace below drops the previous one, whose
            // onDestroyView exits its chat and onDestroy unregisters it from EventBus.
            mChatPanelFragment = ChatPanelFragment()
            // The whole bundle goes to the fragment, which reads "chatInfo" and an optional
            // "share_Info" from it.
            mChatPanelFragment.arguments = bundle
            val supportFragmentManager = supportFragmentManager
            val fragmentTransaction = supportFragmentManager.beginTransaction()
            fragmentTransaction.replace(R.id.empty_view, mChatPanelFragment)
                    .commitAllowingStateLoss()

            if (bundle == null) {
                ToastUtils.showShort("聊天参数异常，请稍后重试")
            }
        } else {
            ToastUtils.showShort("聊天参数异常，请稍后重试")
        }


    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // This needs a fragment to exist already, and one is only created after an intent with
        // extras was handled.
        mChatPanelFragment.onActivityResult(requestCode, resultCode, data)
    }
}
