package com.dravivan.boxcloud.ui.to_chat_with.group.my_group_list

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dravivan.boxcloud.R
import com.dravivan.boxcloud.ui.to_chat_with.chat_panel.ChatActivity
import com.kotlin.baselibrary.ui.activity.BaseNoNetActivity
import com.tencent.imsdk.v2.V2TIMGroupInfo
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfo
import com.tencent.qcloud.tim.uikit.utils.ToastUtil

/** The groups the user is in; a tap opens the group's chat, handing on the "share_Info" to send there, if any. */
class MyGroupListActivity : BaseNoNetActivity() {

    private val adapter = object : BaseQuickAdapter<V2TIMGroupInfo, BaseViewHolder>(R.layout.item_my_group) {
        override fun convert(holder: BaseViewHolder, item: V2TIMGroupInfo) {
            holder.setText(R.id.tvGroupName, item.groupName ?: item.groupID)
        }
    }

    override fun getLayoutId() = R.layout.activity_my_group_list

    override fun initView() {
        super.initView()
        findViewById<TextView>(R.id.mTitleTv).text = "我的群聊"
        val list = findViewById<RecyclerView>(R.id.ryMyGroup)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
    }

    override fun initData() {
        super.initData()
        V2TIMManager.getGroupManager().getJoinedGroupList(object : V2TIMValueCallback<List<V2TIMGroupInfo>> {
            override fun onSuccess(groups: List<V2TIMGroupInfo>) = adapter.setList(groups)

            override fun onError(code: Int, desc: String?) = ToastUtil.toastShortMessage("Error code = $code, desc = $desc")
        })
    }

    override fun initListener() {
        super.initListener()
        findViewById<View>(R.id.mBackIv).setOnClickListener { finish() }
        adapter.setOnItemClickListener { _, _, position ->
            val group = adapter.data[position]
            val chatInfo = GroupInfo()
            chatInfo.id = group.groupID
            chatInfo.chatName = group.groupName
            val intent = Intent(this, ChatActivity::class.java).putExtra("chatInfo", chatInfo)
            this.intent.getSerializableExtra("share_Info")?.let { intent.putExtra("share_Info", it) }
            startActivity(intent)
            finish()
        }
    }
}
