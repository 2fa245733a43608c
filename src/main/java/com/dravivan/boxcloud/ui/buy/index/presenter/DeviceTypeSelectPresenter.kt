package com.dravivan.boxcloud.ui.buy.index.presenter

import com.blankj.utilcode.util.ToastUtils
import com.dravivan.boxcloud.contract.DeviceTypeSelectContract
import com.dravivan.boxcloud.ui.buy.index.model.DeviceTypeSelectModel
import com.kotlin.baselibrary.ext.execute
import com.kotlin.baselibrary.presenter.BasePresenter
import com.kotlin.baselibrary.rx.BaseObserver
import io.reactivex.Observable
import io.reactivex.disposables.Disposable

/** The buy tab's requests; a failure shows the error page (no network: the one with the reload button). */
class DeviceTypeSelectPresenter(view: DeviceTypeSelectContract.View) :
    BasePresenter<DeviceTypeSelectContract.View, DeviceTypeSelectContract.Model>(view) {

    override fun createModel(): DeviceTypeSelectContract.Model = DeviceTypeSelectModel()

    private fun <T> request(observable: Observable<T>?, code: (T) -> String, message: (T) -> String, done: (T) -> Unit) {
        observable?.execute(object : BaseObserver<T>() {
            override fun onSuccess(bean: T) {
                if (code(bean) == "1") return done(bean)
                ToastUtils.showShort(message(bean))
                view?.pageStatusManager(3)
            }

            override fun netWorkError(e: Throwable) = view?.pageStatusManager(4) ?: Unit
            override fun dataError(e: Throwable) = view?.pageStatusManager(3) ?: Unit
            override fun onDisposable(disposable: Disposable) = addDisposable(disposable)
        })
    }

    fun requestBuyCountLimit() = request(model?.requestBuyCountLimit(), { it.code }, { it.message }) {
        view?.getBuyCountLimitSuccess((it.data as Number).toInt())
    }

    fun requestDeviceTypeSelect(limitCount: Int) = request(model?.requestDeviceTypeSelect(), { it.code }, { it.message }) {
        view?.getDeviceTypeSelectList(it.data ?: arrayListOf(), limitCount)
    }
}
