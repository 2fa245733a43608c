/*
 * Shows a chat group's details screen and its actions. initData reads the group_id extra and asks
 * the presenter for two things: the server group record and the SDK group info. The presenter
 * answers through the GroupInfoContract.View callbacks. getGroupInfo fills in the id and name, and
 * compares the logged-in user with the owner account to decide whether this user may rename,
 * manage or disband the group. loadGroupInfoSuccess stores the SDK GroupInfo that the quit,
 * add-member and top-chat actions depend on. getMemberList fills a five-column grid, and the edit
 * dialogs report back through modifySuccess by a numeric type code.
 */
package com.dravivan.boxcloud.ui.to_chat_with.group.group_info.view

import android.annotation.SuppressLint
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.kotlin.baselibrary.ui.activity.BaseActivity
import com.dravivan.boxcloud.R
import com.dravivan.boxcloud.config.App
import com.dravivan.boxcloud.contract.GroupInfoContract
import com.dravivan.boxcloud.ui.to_chat_with.group.group_info.model.bean.GroupInfoBean
import com.dravivan.boxcloud.ui.to_chat_with.group.group_info.model.bean.GroupInfoJson
import com.dravivan.boxcloud.ui.to_chat_with.group.group_info.presenter.GroupInfoPresenter
import com.dravivan.boxcloud.ui.to_chat_with.group.group_info.widget.GroupInfoMemberAdapter
import com.dravivan.boxcloud.ui.to_chat_with.group.group_info.widget.ModifyNameDialog
import com.dravivan.boxcloud.widgets.dialog.CustomNormalDialog
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfo
import kotlinx.android.synthetic.main.activity_group_info.*
import org.jetbrains.anko.sdk27.coroutines.onCheckedChange
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity
import com.lxj.xpopup.XPopup
import com.blankj.utilcode.util.ToastUtils

/**
 * @description :群聊信息
 */
class GroupInfoActivity : BaseActivity<GroupInfoPresenter>(), GroupInfoContract.View {

    /**
     * Read from the intent extras in initData; while it is null, the two member-list buttons only
     * show a toast.
     */
    private var groupId: String? = null
    /**
     * Set only in loadGroupInfoSuccess, so it stays null until the SDK reply arrives; the
     * leave/disband button and the quit confirmation check it first.
     */
    private var sdkGroupInfo: GroupInfo? = null
    private lateinit var groupMemberAdapter: GroupInfoMemberAdapter

    /**
     * Set in getGroupInfo when the logged-in user is the owner; it picks disband over quit and is
     * passed on to the members screen.
     */
    private var isGroupAdmin: Boolean = false
    /**
     * Assigned in getGroupInfo and passed to the members screen by both member-list buttons.
     */
    private lateinit var groupAdminAccount: String

    override fun getLayoutId(): Int {
        return R.layout.activity_group_info
    }

    override fun createPresenter(): GroupInfoPresenter {
        return GroupInfoPresenter(this)
    }

    override fun initListener() {
        super.initListener()


        mBackIv.onClick {
            finish()
        }

        // loadGroupInfoSuccess sets isChecked from code, and that change also reaches this
        // listener and the presenter.
        sbIsTopGroup.onCheckedChange { _, isChecked ->
            getPresenter().setGroupTop(isChecked)
        }

        groupOperation.onClick {
            // Copied to a local so the null check still holds inside the lambda.
            val info = sdkGroupInfo
            if (info == null) {
                ToastUtils.showShort("获取群信息失败，请稍后重试")
                return@onClick
            }
            val content = if (isGroupAdmin) {
                "您确定要解散该群吗?"
            } else {
                "您确定要退出该群吗?"
            }
            // The dialog receives the SDK group id, not the groupId extra.
            groupOperationDialog(content, isGroupAdmin, info.id)
        }
        llMyGroupNickName.onClick {
            //修改我在本群的昵称
            modifyMyGroupNickname()
        }

        //查看成员
        groupMemberAdapter.setOnItemClickListener(GroupMemberClickListener(groupMemberAdapter))

        // This button and tvManager open the same screen with the same extras.
        tvSeeAllMembers.onClick {
            if (groupId != null) {
                startActivity<GroupAllMembersActivity>(
                    "group_id" to groupId,
                    "isGroupAdmin" to isGroupAdmin,
                    "groupOwnerAccount" to groupAdminAccount
                )
            } else {
                ToastUtils.showShort("获取群信息失败，请稍后重试")
            }
        }

        tvManager.onClick {
            if (groupId != null) {
                startActivity<GroupAllMembersActivity>(
                    "group_id" to groupId,
                    "isGroupAdmin" to isGroupAdmin,
                    "groupOwnerAccount" to groupAdminAccount
                )
            } else {
                ToastUtils.showShort("获取群信息失败，请稍后重试")
            }
        }


    }

    override fun initView() {
        super.initView()
        // initListener registers a click listener on this lateinit adapter, so it must be assigned
        // before initListener runs.
        groupMemberAdapter = GroupInfoMemberAdapter()
        groupMemberAdapter.let {
            // Five columns, so a full set of ten tiles fills two rows.
            ryGroupInfoMember.layoutManager = GridLayoutManager(this, 5)
            ryGroupInfoMember.adapter = it
        }
        // Stays hidden until getGroupInfo has data to show.
        llGroupInfo.visibility = View.GONE
    }


    override fun initData() {
        super.initData()

        intent?.let {
            it.extras?.let { bundle ->
                groupId = bundle.getString("group_id")
                groupId?.run {
                    //加载群信息
                    val jsonBean = GroupInfoJson(arrayListOf(this))
                    // Both requests below start together, and their callbacks can arrive in either
                    // order.
                    showLoadingDialog()
                    getPresenter().requestGroupInfo(jsonBean)
                    getPresenter().loadGroupInfo(this)
                } ?: ToastUtils.showShort("获取群信息失败，请稍后重试 ")

            }
        }

    }


    // 添加成员
    fun addMembers() {
        startActivity(
            Intent(App.mContext, GroupAddMemberActivity::class.java).apply {
                // Carries the SDK GroupInfo, which is still null if loadGroupInfoSuccess has not
                // yet run.
                putExtra("groupInfo", sdkGroupInfo)
            }
        )
    }


    //获取群组信息
    override fun getGroupInfo(groupInfo: GroupInfoBean.GroupInfo) {
        llGroupInfo.visibility = View.VISIBLE
        tvGroupId.text = groupInfo.groupId
        tvGroupName.text = groupInfo.name


        groupAdminAccount = groupInfo.owner_Account
        // Ownership is decided by matching the SDK's logged-in user id against the group's owner
        // account.
        if (V2TIMManager.getInstance().loginUser == groupInfo.owner_Account) {
            groupOperation.setText("解散群聊")
            ivArrowRight.visibility = View.VISIBLE
            tvManager.visibility = View.VISIBLE

            isGroupAdmin = true
            //监听更改群名称
            llGroupName.onClick {
                modifyGroupName()
            }

        } else {
            isGroupAdmin = false
            tvManager.visibility = View.GONE
            groupOperation.setText("退出群聊")
            ivArrowRight.visibility = View.GONE
        }
    }

    private fun groupOperationDialog(content: String, isGroupAdmin: Boolean, groupId: String) {
        XPopup.Builder(this).asCustom(
            CustomNormalDialog(this@GroupInfoActivity,
                getString(R.string.warm_tip),
                content,
                object : CustomNormalDialog.DialogListener {
                    override fun cancel() {}
                    override fun confirm() {
                        if (isGroupAdmin) {
                            // 解散群组
                            getPresenter().disbandGroup(groupId)
                        } else {
                            // Quitting needs the SDK group info, so confirmation is refused until
                            // it has loaded.
                            if (sdkGroupInfo == null) {
                                ToastUtils.showShort("获取群信息失败，请稍后重试")
                            } else {
                                getPresenter().quitGroup()
                            }
                        }


                    }
                })
        ).show()
    }

    //更新群名称
    private fun modifyGroupName() {
        XPopup.Builder(this).asCustom(
            ModifyNameDialog(this).setData(
                tvGroupName.text.toString(),
                19,
                "更改群名称"
            )
                .setClickListener(object : ModifyNameDialog.DialogListener {
                    override fun cancel() {
                    }

                    override fun confirm(name: String) {
                        // The label is not changed here; modifySuccess with type 1 updates it once
                        // the presenter reports success.
                        getPresenter().updateGroupName(name)
                    }
                })
        )
            .show()
    }

    //更新我在群内的昵称
    private fun modifyMyGroupNickname() {
        XPopup.Builder(this).asCustom(
            ModifyNameDialog(this).setData(
                tvGroupMyNickName.text.toString(),
                10,
                "我的群昵称"
            )
                .setClickListener(object : ModifyNameDialog.DialogListener {
                    override fun cancel() {
                    }

                    override fun confirm(name: String) {
                        // The nickname label is updated later through modifySuccess with type 17.
                        getPresenter().updateMyNickname(name)
                    }
                })
        )
            .show()
    }

    //修改成功
    override fun modifySuccess(value: String, type: Int) {
        // Type 1 means a group rename and 17 means my group nickname; any other code is ignored.
        when (type) {
            1 -> {
                ToastUtils.showShort("更新群名称成功!")
                tvGroupName.text = value
            }
            17 -> {
                ToastUtils.showShort("更改成功")
                tvGroupMyNickName.text = value
            }
        }
    }

    override fun disbandGroupSuccess() {
        finish()
    }

    @SuppressLint("SetTextI18n")
    //获取群成员
    override fun getMemberList(list: ArrayList<GroupInfoBean.Member>) {
        // The title counts every member, while the grid shows at most ten tiles.
        mTitleTv.text = "群聊详情(" + list.size + ")"
        val arrayList = arrayListOf<GroupInfoBean.Member>()
        // With 12 members, the grid gets the first 9 plus a repeated tile, 10 in all, and the
        // see-all link appears; with 4 members it gets 4 plus 1.
        if (list.size > 9) {
            tvSeeAllMembers.visibility = View.VISIBLE
            arrayList.addAll(list.subList(0, 9))
        } else {
            tvSeeAllMembers.visibility = View.GONE
            arrayList.addAll(list)
        }
        //末尾再追加一项（复用第一个成员）
        list.subList(0, 1).let {
            // This repeated first member becomes the last tile, which GroupMemberClickListener
            // treats as the add-members entry rather than a profile.
            arrayList.addAll(it)
        }
        groupMemberAdapter.setList(arrayList)
    }

    //获取群信息
    override fun loadGroupInfoSuccess(data: Any) {
        // An unchecked cast, so anything other than a GroupInfo throws ClassCastException here.
        sdkGroupInfo = data as GroupInfo
        sdkGroupInfo?.let {
            sbIsTopGroup.isChecked = it.isTopChat

        }
        // The nickname comes from the presenter and is read only after the SDK info has loaded.
        tvGroupMyNickName.text = getPresenter().getMyNickname()

    }


    //退群成功
    override fun quitGroupSuccess() {
        finish()
    }

    override fun showLoadingDialog() {
        super.showLoadingDialog()
        // Shows both the base class dialog and this activity's own loading indicator.
        showLoading()
    }

    override fun dismissLoadingDialog() {
        super.dismissLoadingDialog()
        hideLoading()
    }

}
