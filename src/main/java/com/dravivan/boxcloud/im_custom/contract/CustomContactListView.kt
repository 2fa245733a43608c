package com.dravivan.boxcloud.im_custom.contract

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dravivan.boxcloud.R
import com.dravivan.boxcloud.utils.glide.GlideUtil
import com.tencent.imsdk.v2.V2TIMFriendInfo
import com.tencent.imsdk.v2.V2TIMGroupMemberInfoResult
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.tencent.qcloud.tim.uikit.component.CustomLinearLayoutManager
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfo
import com.tencent.qcloud.tim.uikit.utils.ToastUtil

/**
 * The signed-in user's friends. Given a group (setGroupInfo), it lists the friends not in it yet
 * with check boxes, and a tap picks or unpicks a friend before the item listener hears of it.
 */
class CustomContactListView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    object DataSource {
        const val FRIEND_LIST = 1
    }

    interface OnSelectChangedListener {
        fun onSelectChanged(contact: ContactItemBean, isSelected: Boolean)
    }

    interface OnItemClickListener {
        fun onItemClick(position: Int, contact: ContactItemBean)
    }

    private var groupInfo: GroupInfo? = null
    private var selectChangedListener: OnSelectChangedListener? = null
    private var itemClickListener: OnItemClickListener? = null
    private val adapter = object : BaseQuickAdapter<ContactItemBean, BaseViewHolder>(R.layout.item_contact) {
        override fun convert(holder: BaseViewHolder, item: ContactItemBean) {
            GlideUtil.showCircle(if (item.avatarurl.isEmpty()) R.mipmap.user_default_avatar else item.avatarurl, holder.getView<ImageView>(R.id.ivContactAvatar))
            holder.setText(R.id.tvContactName, item.remark.ifEmpty { item.nickname.ifEmpty { item.id } })
            holder.getView<CheckBox>(R.id.contact_check_box).isChecked = item.isSelected
            holder.setGone(R.id.contact_check_box, groupInfo == null)
        }
    }

    init {
        inflate(context, R.layout.custom_contact_list_view, this)
        val list = findViewById<RecyclerView>(R.id.mContactList)
        list.layoutManager = CustomLinearLayoutManager(context)
        list.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            val contact = adapter.data[position]
            if (groupInfo != null) {
                contact.isSelected = !contact.isSelected
                adapter.notifyItemChanged(position)
                selectChangedListener?.onSelectChanged(contact, contact.isSelected)
            }
            itemClickListener?.onItemClick(position, contact)
        }
    }

    fun setGroupInfo(groupInfo: GroupInfo) {
        this.groupInfo = groupInfo
    }

    fun setOnSelectChangeListener(listener: OnSelectChangedListener) {
        selectChangedListener = listener
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        itemClickListener = listener
    }

    fun loadDataSource(dataSource: Int) {
        if (dataSource != DataSource.FRIEND_LIST) return
        val loading = findViewById<ProgressBar>(R.id.mContactLoadingBar)
        loading.visibility = View.VISIBLE
        V2TIMManager.getFriendshipManager().getFriendList(object : V2TIMValueCallback<List<V2TIMFriendInfo>> {
            override fun onSuccess(friends: List<V2TIMFriendInfo>) {
                val items = friends.map {
                    val item = ContactItemBean(it.userID)
                    item.remark = it.friendRemark
                    item.nickname = it.userProfile.nickName
                    item.avatarurl = it.userProfile.faceUrl
                    item
                }
                val group = groupInfo ?: return show(items)
                V2TIMManager.getGroupManager().getGroupMemberList(group.id, 0, 0, object : V2TIMValueCallback<V2TIMGroupMemberInfoResult> {
                    override fun onSuccess(result: V2TIMGroupMemberInfoResult) {
                        val members = result.memberInfoList.map { it.userID }.toSet()
                        show(items.filter { it.id !in members })
                    }

                    override fun onError(code: Int, desc: String?) = failed(code, desc)
                })
            }

            override fun onError(code: Int, desc: String?) = failed(code, desc)
        })
    }

    private fun show(items: List<ContactItemBean>) {
        findViewById<ProgressBar>(R.id.mContactLoadingBar).visibility = View.GONE
        adapter.setList(items)
    }

    private fun failed(code: Int, desc: String?) {
        findViewById<ProgressBar>(R.id.mContactLoadingBar).visibility = View.GONE
        ToastUtil.toastShortMessage("Error code = $code, desc = $desc")
    }
}
