package com.dravivan.boxcloud.ui.to_chat_with.group.group_info.presenter

import com.blankj.utilcode.util.ToastUtils
import com.dravivan.boxcloud.contract.GroupAllMembersContract
import com.dravivan.boxcloud.ui.to_chat_with.group.group_info.model.GroupAllMembersModel
import com.dravivan.boxcloud.ui.to_chat_with.group.group_info.model.bean.DeleteMembersJson
import com.dravivan.boxcloud.ui.to_chat_with.group.group_info.model.bean.DeleteMembersResultBean
import com.dravivan.boxcloud.ui.to_chat_with.group.group_info.model.bean.GroupAllMembersBean
import com.kotlin.baselibrary.ext.execute
import com.kotlin.baselibrary.presenter.BasePresenter
import com.kotlin.baselibrary.rx.BaseObserver
import io.reactivex.disposables.Disposable

/** All members of a group from the portal, and removing some. */
class GroupAllMembersPresenter(view: GroupAllMembersContract.View) : BasePresenter<GroupAllMembersContract.View, GroupAllMembersContract.Model>(view) {

    override fun createModel(): GroupAllMembersContract.Model = GroupAllMembersModel()

    fun requestGroupAllMembers(groupId: String) {
        model?.requestGroupAllMembers(groupId)?.execute(object : Observer<GroupAllMembersBean>() {
            override fun onSuccess(bean: GroupAllMembersBean) {
                if (bean.code == "1") view?.getMembers(bean.data ?: arrayListOf()) else ToastUtils.showShort(bean.message)
            }
        })
    }

    fun deleteMembers(json: DeleteMembersJson) {
        model?.deleteMembers(json)?.execute(object : Observer<DeleteMembersResultBean>() {
            override fun onSuccess(bean: DeleteMembersResultBean) {
                if (bean.code == "1") view?.deleteMembersSuccess() else ToastUtils.showShort(bean.message)
            }
        })
    }

    /** Failures show their message. */
    private abstract inner class Observer<T> : BaseObserver<T>() {
        override fun netWorkError(e: Throwable) = ToastUtils.showShort(e.message)

        override fun dataError(e: Throwable) = ToastUtils.showShort(e.message)

        override fun onDisposable(disposable: Disposable) = addDisposable(disposable)
    }
}
