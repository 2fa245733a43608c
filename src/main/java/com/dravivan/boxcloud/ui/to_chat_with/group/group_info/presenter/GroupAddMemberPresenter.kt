package com.dravivan.boxcloud.ui.to_chat_with.group.group_info.presenter

import com.blankj.utilcode.util.ToastUtils
import com.dravivan.boxcloud.contract.GroupAddMemberContract
import com.dravivan.boxcloud.ui.to_chat_with.group.group_info.model.GroupAddMemberModel
import com.dravivan.boxcloud.ui.to_chat_with.group.group_info.model.bean.AddMembersJson
import com.dravivan.boxcloud.ui.to_chat_with.group.group_info.model.bean.AddMembersResultBean
import com.kotlin.baselibrary.ext.execute
import com.kotlin.baselibrary.presenter.BasePresenter
import com.kotlin.baselibrary.rx.BaseObserver
import io.reactivex.disposables.Disposable

/** Adds the picked friends to a group through the portal. */
class GroupAddMemberPresenter(view: GroupAddMemberContract.View) : BasePresenter<GroupAddMemberContract.View, GroupAddMemberContract.Model>(view) {

    override fun createModel(): GroupAddMemberContract.Model = GroupAddMemberModel()

    fun addMembers(json: AddMembersJson) {
        model?.addMembers(json)?.execute(object : BaseObserver<AddMembersResultBean>() {
            override fun onSuccess(bean: AddMembersResultBean) {
                view?.dismissLoadingDialog()
                if (bean.code == "1") view?.addMembersSuccess() else ToastUtils.showShort(bean.message)
            }

            override fun netWorkError(e: Throwable) {
                view?.dismissLoadingDialog()
                ToastUtils.showShort(e.message)
            }

            override fun dataError(e: Throwable) {
                view?.dismissLoadingDialog()
                ToastUtils.showShort(e.message)
            }

            override fun onDisposable(disposable: Disposable) {
                addDisposable(disposable)
            }
        })
    }
}
