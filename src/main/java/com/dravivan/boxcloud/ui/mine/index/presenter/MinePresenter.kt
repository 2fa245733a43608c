package com.dravivan.boxcloud.ui.mine.index.presenter

import com.dravivan.boxcloud.contract.MineContract
import com.dravivan.boxcloud.ui.mine.index.model.bean.UnReadMsgCountBean
import com.dravivan.boxcloud.ui.mine.message_center.model.MessageCenterModel
import com.dravivan.boxcloud.utils.LoginOperationUtils
import com.kotlin.baselibrary.ext.execute
import com.kotlin.baselibrary.presenter.BasePresenter
import com.kotlin.baselibrary.rx.BaseObserver
import io.reactivex.disposables.Disposable

class MinePresenter(view: MineContract.View) : BasePresenter<MineContract.View, MessageCenterModel>(view) {

    override fun createModel() = MessageCenterModel()

    /** The unread count of the signed-in member; a refusal means the sign-in lapsed, which is cleared. */
    fun requestUnReadMsgCount() {
        model?.requestUnReadMsgCount()?.execute(object : BaseObserver<UnReadMsgCountBean>() {
            override fun onSuccess(bean: UnReadMsgCountBean) {
                if (bean.code == "1") {
                    view?.getUnReadMsgCount(bean.data?.size ?: 0)
                } else {
                    LoginOperationUtils.loginExpired(bean.message)
                    view?.loginExpired()
                }
            }

            override fun netWorkError(e: Throwable) {}

            override fun dataError(e: Throwable) {}

            override fun onDisposable(disposable: Disposable) = addDisposable(disposable)
        })
    }
}
