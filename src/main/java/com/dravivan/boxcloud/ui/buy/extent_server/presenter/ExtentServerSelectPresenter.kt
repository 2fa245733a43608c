package com.dravivan.boxcloud.ui.buy.extent_server.presenter

import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.dravivan.boxcloud.R
import com.dravivan.boxcloud.contract.ExtentServerSelectContract
import com.dravivan.boxcloud.ui.buy.extent_server.model.ExtentServerSelectModel
import com.dravivan.boxcloud.ui.buy.extent_server.model.bean.ExtentServerSelectBean
import com.kotlin.baselibrary.ext.execute
import com.kotlin.baselibrary.presenter.BasePresenter
import com.kotlin.baselibrary.rx.BaseObserver
import io.reactivex.Observable
import io.reactivex.disposables.Disposable

/** Buying an extension service: the member's devices (the first one chosen), then the order. */
class ExtentServerSelectPresenter(view: ExtentServerSelectContract.View) :
    BasePresenter<ExtentServerSelectContract.View, ExtentServerSelectContract.Model>(view) {

    override fun createModel(): ExtentServerSelectContract.Model = ExtentServerSelectModel()

    private fun <T> request(observable: Observable<T>?, code: (T) -> String, message: (T) -> String, done: (T) -> Unit) {
        observable?.execute(object : BaseObserver<T>() {
            override fun onSuccess(bean: T) {
                view?.pageStatusManager(0)
                if (code(bean) == "1") done(bean) else ToastUtils.showShort(message(bean))
            }

            override fun netWorkError(e: Throwable) = failed(4, R.string.network_error)
            override fun dataError(e: Throwable) = failed(3, R.string.data_err)
            override fun onDisposable(disposable: Disposable) = addDisposable(disposable)
        })
    }

    private fun failed(status: Int, message: Int) {
        view?.pageStatusManager(status)
        ToastUtils.showShort(message)
    }

    /** The devices, each with the days of the chosen package; the portal's clock may differ from this one. */
    fun getDeviceList(page: Int, pageSize: Int, days: Int?) = request(model?.requestDeviceList(page, pageSize), { it.code }, { it.message }) {
        val now = TimeUtils.getNowMills()
        val list = it.data?.result.orEmpty().mapIndexed { index, device ->
            ExtentServerSelectBean.DeviceBean(
                device.memberDeviceId, device.deviceName, device.validEndTimeStr, (device.currentTime ?: now) - now, days, index == 0
            )
        }
        view?.getDeviceList(ArrayList(list))
    }

    fun createBuyExtentServerOrder(memberDeviceId: Int?, packageListId: Int) =
        request(model?.createBuyExtentServerOrder(memberDeviceId, packageListId), { it.code }, { it.message }) {
            it.data?.let { data -> view?.createBuyExtentServerOrderSuccess(data) }
        }
}
