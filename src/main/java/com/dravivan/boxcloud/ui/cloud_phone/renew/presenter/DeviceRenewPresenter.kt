package com.dravivan.boxcloud.ui.cloud_phone.renew.presenter

import com.blankj.utilcode.util.ToastUtils
import com.dravivan.boxcloud.R
import com.dravivan.boxcloud.contract.DeviceRenewContract
import com.dravivan.boxcloud.ui.cloud_phone.renew.model.DeviceRenewModel
import com.kotlin.baselibrary.ext.execute
import com.kotlin.baselibrary.presenter.BasePresenter
import com.kotlin.baselibrary.rx.BaseObserver
import io.reactivex.Observable
import io.reactivex.disposables.Disposable

/** The renew screen's requests; a reply that is no success shows its message. */
class DeviceRenewPresenter(view: DeviceRenewContract.View) :
    BasePresenter<DeviceRenewContract.View, DeviceRenewContract.Model>(view) {

    override fun createModel(): DeviceRenewContract.Model = DeviceRenewModel()

    private fun <T> request(observable: Observable<T>?, code: (T) -> String, message: (T) -> String, done: (T) -> Unit) {
        observable?.execute(object : BaseObserver<T>() {
            override fun onSuccess(bean: T) = if (code(bean) == "1") done(bean) else ToastUtils.showShort(message(bean))
            override fun netWorkError(e: Throwable) = ToastUtils.showShort(R.string.network_error)
            override fun dataError(e: Throwable) = ToastUtils.showShort(R.string.data_err)
            override fun onDisposable(disposable: Disposable) = addDisposable(disposable)
        })
    }

    fun requestDeviceList(page: Int, pageSize: Int) =
        request(model?.requestDeviceList(page, pageSize), { it.code }, { it.message }) {
            view?.getDeviceList(it.data?.result ?: arrayListOf())
        }

    /** How many days before its end a rent may be renewed. */
    fun requestRemainingDays() =
        request(model?.requestRemainingDays(), { it.code }, { it.message }) {
            view?.setLimitDay((it.data as Number).toDouble())
        }

    fun requestRenewDevicePrice(productId: Int) =
        request(model?.requestRenewDevicePrice(productId), { it.code }, { it.message }) {
            view?.getRenewDevicePrice(it.data ?: arrayListOf())
        }

    fun createRenewOrder(buyCount: Int, skuId: Int, useCoupon: Int, couponCode: String, memberDeviceId: Int) =
        request(model?.createRenewOrder(buyCount, skuId, useCoupon, couponCode, memberDeviceId), { it.code }, { it.message }) {
            it.data?.let { data -> view?.getCreateRenewOrderSuccess(data) }
        }
}
