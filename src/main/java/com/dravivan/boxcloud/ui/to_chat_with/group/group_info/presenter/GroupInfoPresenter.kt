package com.dravivan.boxcloud.ui.to_chat_with.group.group_info.presenter

import com.blankj.utilcode.util.ToastUtils
import com.dravivan.boxcloud.contract.GroupInfoContract
import com.dravivan.boxcloud.ui.to_chat_with.group.group_info.model.GroupInfoModel
import com.dravivan.boxcloud.ui.to_chat_with.group.group_info.model.bean.DisbandGroupResultBean
import com.dravivan.boxcloud.ui.to_chat_with.group.group_info.model.bean.GroupInfoBean
import com.dravivan.boxcloud.ui.to_chat_with.group.group_info.model.bean.GroupInfoJson
import com.kotlin.baselibrary.ext.execute
import com.kotlin.baselibrary.presenter.BasePresenter
import com.kotlin.baselibrary.rx.BaseObserver
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMGroupInfo
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo
import com.tencent.imsdk.v2.V2TIMGroupMemberInfoResult
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfo
import io.reactivex.disposables.Disposable

/**
 * A group's details: the portal's info and members, and through the IM the group's chat info
 * (pinned or not), my name card, renaming and quitting.
 */
class GroupInfoPresenter(view: GroupInfoContract.View) : BasePresenter<GroupInfoContract.View, GroupInfoContract.Model>(view) {

    private var groupInfo: GroupInfo? = null
    private var myNickname: String = ""

    override fun createModel(): GroupInfoContract.Model = GroupInfoModel()

    fun requestGroupInfo(json: GroupInfoJson) {
        model?.requestGroupInfo(json)?.execute(object : BaseObserver<GroupInfoBean>() {
            override fun onSuccess(bean: GroupInfoBean) {
                val info = bean.data?.firstOrNull()
                if (bean.code == "1" && info != null) {
                    view?.getGroupInfo(info)
                    view?.getMemberList(info.memberList)
                } else {
                    ToastUtils.showShort(bean.message)
                }
                view?.dismissLoadingDialog()
            }

            override fun netWorkError(e: Throwable) {
                ToastUtils.showShort(e.message)
                view?.dismissLoadingDialog()
            }

            override fun dataError(e: Throwable) {
                ToastUtils.showShort(e.message)
                view?.dismissLoadingDialog()
            }

            override fun onDisposable(disposable: Disposable) {
                addDisposable(disposable)
            }
        })
    }

    /** The group's chat info from the IM, and my name card in it. */
    fun loadGroupInfo(groupId: String) {
        V2TIMManager.getGroupManager().getGroupsInfo(listOf(groupId), object : V2TIMValueCallback<List<V2TIMGroupInfo>> {
            override fun onSuccess(list: List<V2TIMGroupInfo>) {
                val v2Info = list.firstOrNull() ?: return onError(10010, "no such group")
                val info = GroupInfo()
                info.id = groupId
                info.chatName = v2Info.groupName
                info.isTopChat = ConversationManagerKit.getInstance().isTopConversation("group_$groupId")
                groupInfo = info
                V2TIMManager.getGroupManager().getGroupMemberList(groupId, 0, 0, object : V2TIMValueCallback<V2TIMGroupMemberInfoResult> {
                    override fun onSuccess(result: V2TIMGroupMemberInfoResult) {
                        myNickname = result.memberInfoList.firstOrNull { it.userID == V2TIMManager.getInstance().loginUser }?.nameCard ?: ""
                        view?.loadGroupInfoSuccess(info)
                    }

                    override fun onError(code: Int, desc: String?) = ToastUtils.showShort("获取群成员失败 $code")
                })
            }

            override fun onError(code: Int, desc: String?) = ToastUtils.showShort("获取群信息失败 $code")
        })
    }

    fun getMyNickname(): CharSequence = myNickname

    /** Pins the group's conversation, or unpins it. */
    fun setGroupTop(isTop: Boolean) {
        groupInfo?.let {
            ConversationManagerKit.getInstance().setConversationTop("group_${it.id}", isTop)
            it.isTopChat = isTop
        }
    }

    fun updateGroupName(name: String) {
        val id = groupInfo?.id ?: return
        val info = V2TIMGroupInfo()
        info.groupID = id
        info.groupName = name
        V2TIMManager.getGroupManager().setGroupInfo(info, callback { view?.modifySuccess(name, 1) })
    }

    fun updateMyNickname(name: String) {
        val id = groupInfo?.id ?: return
        val info = V2TIMGroupMemberFullInfo()
        info.userID = V2TIMManager.getInstance().loginUser
        info.nameCard = name
        V2TIMManager.getGroupManager().setGroupMemberInfo(id, info, callback {
            myNickname = name
            view?.modifySuccess(name, 17)
        })
    }

    fun quitGroup() {
        val id = groupInfo?.id ?: return
        V2TIMManager.getInstance().quitGroup(id, callback { view?.quitGroupSuccess() })
    }

    fun disbandGroup(groupId: String) {
        model?.disbandGroup(groupId)?.execute(object : BaseObserver<DisbandGroupResultBean>() {
            override fun onSuccess(bean: DisbandGroupResultBean) {
                if (bean.code == "1") view?.disbandGroupSuccess() else ToastUtils.showShort(bean.message)
            }

            override fun netWorkError(e: Throwable) = ToastUtils.showShort(e.message)

            override fun dataError(e: Throwable) = ToastUtils.showShort(e.message)

            override fun onDisposable(disposable: Disposable) {
                addDisposable(disposable)
            }
        })
    }

    private fun callback(success: () -> Unit) = object : V2TIMCallback {
        override fun onSuccess() = success()

        override fun onError(code: Int, desc: String?) = ToastUtils.showShort("操作失败 $code $desc")
    }
}
