package com.dravivan.boxcloud.ui.mine.message_center.presenter

import com.blankj.utilcode.util.ToastUtils
import com.dravivan.boxcloud.bean.OperationResultBean
import com.dravivan.boxcloud.contract.SystemMsgContract
import com.dravivan.boxcloud.ui.mine.message_center.model.MessageCenterModel
import com.dravivan.boxcloud.ui.mine.message_center.model.bean.SystemMsgBean
import com.kotlin.baselibrary.ext.execute
import com.kotlin.baselibrary.presenter.BasePresenter
import com.kotlin.baselibrary.rx.BaseObserver
import io.reactivex.disposables.Disposable

class SystemMsgPresenter(view: SystemMsgContract.View) : BasePresenter<SystemMsgContract.View, MessageCenterModel>(view) {

    override fun createModel() = MessageCenterModel()

    /** A page of messages of this type; a first page that fails shows the error (3) or no-network (4) page. */
    fun requestSystemMsg(type: Int, pageNo: Int, pageSize: Int) {
        model?.requestSystemMsg(type, pageNo, pageSize)?.execute(object : BaseObserver<SystemMsgBean>() {
            override fun onSuccess(bean: SystemMsgBean) {
                if (bean.code == "1") {
                    view?.getSystemMsgList(bean.data ?: arrayListOf())
                } else {
                    ToastUtils.showShort(bean.message)
                    if (pageNo == 1) view?.pageStatusManager(3)
                }
                view?.onRefreshed()
            }

            override fun netWorkError(e: Throwable) {
                if (pageNo == 1) view?.pageStatusManager(4)
                view?.onRefreshed()
            }

            override fun dataError(e: Throwable) {
                if (pageNo == 1) view?.pageStatusManager(3)
                view?.onRefreshed()
            }

            override fun onDisposable(disposable: Disposable) = addDisposable(disposable)
        })
    }

    /** Marks the message read; nothing shows either way. */
    fun requestReadMsg(id: Int) {
        model?.requestReadMsg(id)?.execute(object : BaseObserver<OperationResultBean>() {
            override fun onSuccess(bean: OperationResultBean) {}

            override fun netWorkError(e: Throwable) {}

            override fun dataError(e: Throwable) {}

            override fun onDisposable(disposable: Disposable) = addDisposable(disposable)
        })
    }
}
