package com.dravivan.boxcloud.ui.buy.order_pay.presenter

import android.app.Activity
import com.blankj.utilcode.util.ToastUtils
import com.dravivan.boxcloud.R
import com.dravivan.boxcloud.bean.OperationResultBean
import com.dravivan.boxcloud.contract.OrderConfirmContract
import com.dravivan.boxcloud.ui.buy.order_pay.model.OrderConfirmModel
import com.kotlin.baselibrary.ext.execute
import com.kotlin.baselibrary.presenter.BasePresenter
import com.kotlin.baselibrary.rx.BaseObserver
import io.reactivex.Observable
import io.reactivex.disposables.Disposable

/**
 * The order confirm screen's requests. Only what the renew job needs is here: cancelling an
 * order; paying one (Alipay / WeChat pay, with its portal side) comes with «boxcloud buy».
 */
class OrderConfirmPresenter(view: OrderConfirmContract.View, val activity: Activity) :
    BasePresenter<OrderConfirmContract.View, OrderConfirmContract.Model>(view) {

    override fun createModel(): OrderConfirmContract.Model = OrderConfirmModel()

    private fun request(observable: Observable<OperationResultBean>?, done: (OperationResultBean) -> Unit) {
        view?.showLoadingDialog()
        observable?.execute(object : BaseObserver<OperationResultBean>() {
            override fun onSuccess(bean: OperationResultBean) {
                view?.dismissLoadingDialog()
                if (bean.code == "1") done(bean) else ToastUtils.showShort(bean.message)
            }

            override fun netWorkError(e: Throwable) {
                view?.dismissLoadingDialog()
                ToastUtils.showShort(R.string.network_error)
            }

            override fun dataError(e: Throwable) {
                view?.dismissLoadingDialog()
                ToastUtils.showShort(R.string.data_err)
            }

            override fun onDisposable(disposable: Disposable) = addDisposable(disposable)
        })
    }

    fun payOrder(orderId: Int, payChannel: Int) {
        ToastUtils.showShort(R.string.pay_not_in_build)
    }

    fun cancelOrder(orderId: Int) = request(model?.cancelOrder(orderId)) { view?.cancelOrderSuccess() }
}
