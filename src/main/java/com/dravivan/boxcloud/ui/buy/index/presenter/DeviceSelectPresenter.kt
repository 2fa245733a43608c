package com.dravivan.boxcloud.ui.buy.index.presenter

import android.content.Context
import com.blankj.utilcode.util.ToastUtils
import com.dravivan.boxcloud.R
import com.dravivan.boxcloud.contract.DeviceSelectContract
import com.dravivan.boxcloud.ui.buy.index.model.DeviceSelectModel
import com.dravivan.boxcloud.ui.mine.my_order.model.bean.MyOrderBean
import com.kotlin.baselibrary.ext.execute
import com.kotlin.baselibrary.presenter.BasePresenter
import com.kotlin.baselibrary.rx.BaseObserver
import io.reactivex.Observable
import io.reactivex.disposables.Disposable

/**
 * A product page's requests; each ends with dismissLoadingDialog and onRefreshed, a reply that is
 * no success shows its message. Buying first cancels the member's unpaid orders, then may order.
 */
class DeviceSelectPresenter(view: DeviceSelectContract.View, val context: Context) :
    BasePresenter<DeviceSelectContract.View, DeviceSelectContract.Model>(view) {

    override fun createModel(): DeviceSelectContract.Model = DeviceSelectModel()

    private fun <T> request(observable: Observable<T>?, code: (T) -> String, message: (T) -> String, done: (T) -> Unit) {
        observable?.execute(object : BaseObserver<T>() {
            override fun onSuccess(bean: T) {
                ended()
                if (code(bean) == "1") done(bean) else ToastUtils.showShort(message(bean))
            }

            override fun netWorkError(e: Throwable) = ended(R.string.network_error)
            override fun dataError(e: Throwable) = ended(R.string.data_err)
            override fun onDisposable(disposable: Disposable) = addDisposable(disposable)
        })
    }

    private fun ended(error: Int? = null) {
        view?.dismissLoadingDialog()
        view?.onRefreshed()
        error?.let { ToastUtils.showShort(it) }
    }

    fun requestDeviceSelect(productId: Int) {
        view?.showLoadingDialog()
        request(model?.requestDeviceSelect(productId), { it.code }, { it.message }) { view?.getDeviceSelectData(it) }
    }

    fun requestDeviceArea() = request(model?.requestDeviceArea(), { it.code }, { it.message }) {
        view?.getDeviceArea(it.data ?: arrayListOf())
    }

    fun requestCouponData() = request(model?.requestCouponData(), { it.code }, { it.message }) {
        view?.getAllCouponData(it.data ?: arrayListOf())
    }

    fun requestTobePayOrder() {
        view?.showLoadingDialog()
        request(model?.requestTobePayOrder(), { it.code }, { it.message }) { cancelUnpaid(it.data.orEmpty()) }
    }

    private fun cancelUnpaid(orders: List<MyOrderBean.Result>) {
        if (orders.isEmpty()) return view?.canCreateOrder() ?: Unit
        request(model?.cancelOrder(orders[0].orderId), { it.code }, { it.message }) { cancelUnpaid(orders.drop(1)) }
    }

    fun createOrder(areaId: Int, buyCount: Int, skuId: Int, useCoupon: Int, couponCode: String) {
        view?.showLoadingDialog()
        request(model?.createOrder(areaId, buyCount, skuId, useCoupon, couponCode), { it.code }, { it.message }) {
            it.data?.let { data -> view?.getCreateOrderSuccess(data) }
        }
    }
}
