package com.dravivan.boxcloud.ui.mine.message_center.presenter

import com.dravivan.boxcloud.contract.MessageCenterContract
import com.dravivan.boxcloud.ui.mine.index.model.bean.UnReadMsgCountBean
import com.dravivan.boxcloud.ui.mine.message_center.model.MessageCenterModel
import com.kotlin.baselibrary.ext.execute
import com.kotlin.baselibrary.presenter.BasePresenter
import com.kotlin.baselibrary.rx.BaseObserver
import io.reactivex.disposables.Disposable

class MessageCenterPresenter(view: MessageCenterContract.View) : BasePresenter<MessageCenterContract.View, MessageCenterModel>(view) {

    override fun createModel() = MessageCenterModel()

    /** A dot on each tab whose message type (the tab's position) has unread messages. */
    fun requestUnReadMsgCount() {
        model?.requestUnReadMsgCount()?.execute(object : BaseObserver<UnReadMsgCountBean>() {
            override fun onSuccess(bean: UnReadMsgCountBean) {
                val unread = bean.data ?: return
                for (pos in 0..2) {
                    if (unread.any { it.type == pos }) view?.showUnReadMsg(pos) else view?.hideUnReadMsg(pos)
                }
            }

            override fun netWorkError(e: Throwable) {}

            override fun dataError(e: Throwable) {}

            override fun onDisposable(disposable: Disposable) = addDisposable(disposable)
        })
    }
}
