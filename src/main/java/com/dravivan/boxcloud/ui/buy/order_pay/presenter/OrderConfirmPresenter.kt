package com.dravivan.boxcloud.ui.buy.order_pay.presenter

import android.app.Activity
import com.blankj.utilcode.util.ToastUtils
import com.dravivan.boxcloud.R
import com.dravivan.boxcloud.bean.OperationResultBean
import com.dravivan.boxcloud.contract.OrderConfirmContract
import com.dravivan.boxcloud.ui.buy.order_pay.model.OrderConfirmModel
import com.dravivan.boxcloud.utils.pay.AliPayUtils
import com.kotlin.baselibrary.ext.execute
import com.kotlin.baselibrary.presenter.BasePresenter
import com.kotlin.baselibrary.rx.BaseObserver
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.lang.ref.WeakReference

/**
 * The order confirm screen's requests: cancelling an order, and paying one. The portal answers a
 * pay request with what the pay app needs (Alipay's order string for channel 12, WeChat pay's
 * request for 22); the pay app's outcome comes back to the view. The pay button is off meanwhile.
 */
class OrderConfirmPresenter(view: OrderConfirmContract.View, val activity: Activity) :
    BasePresenter<OrderConfirmContract.View, OrderConfirmContract.Model>(view) {

    override fun createModel(): OrderConfirmContract.Model = OrderConfirmModel()

    private fun request(observable: Observable<OperationResultBean>?, done: (OperationResultBean) -> Unit) {
        view?.showLoadingDialog()
        observable?.execute(object : BaseObserver<OperationResultBean>() {
            override fun onSuccess(bean: OperationResultBean) {
                view?.dismissLoadingDialog()
                if (bean.code == "1") done(bean) else failed(bean.message)
            }

            override fun netWorkError(e: Throwable) = failed(activity.getString(R.string.network_error))

            override fun dataError(e: Throwable) = failed(activity.getString(R.string.data_err))

            override fun onDisposable(disposable: Disposable) = addDisposable(disposable)
        })
    }

    private fun failed(message: String) {
        view?.dismissLoadingDialog()
        view?.isEnableClick(true)
        ToastUtils.showShort(message)
    }

    fun payOrder(orderId: Int, payChannel: Int) {
        view?.isEnableClick(false)
        request(model?.payOrder(orderId, payChannel)) {
            if (payChannel == 12) aliPay(it.data.toString()) else weChatPay(it.data as Map<*, *>)
        }
    }

    private fun aliPay(orderInfo: String) {
        AliPayUtils(WeakReference(activity), orderInfo, object : AliPayUtils.AliPayCallBackListener {
            override fun paySuccess() = payEnded { aliPaySuccess() }
            override fun payCancel() = payEnded { aliPayCancel() }
            override fun payFailure(errMsg: String) = payEnded { aliPayFailure() }
        }).execute()
    }

    private fun payEnded(outcome: OrderConfirmContract.View.() -> Unit) {
        view?.isEnableClick(true)
        view?.outcome()
    }

    /** Hands the request to the WeChat app; without it the payment fails. */
    private fun weChatPay(params: Map<*, *>) {
        val request = PayReq().apply {
            appId = params["appid"] as String
            partnerId = params["partnerid"] as String
            prepayId = params["prepayid"] as String
            packageValue = params["package"] as String
            nonceStr = params["noncestr"] as String
            timeStamp = params["timestamp"] as String
            sign = params["sign"] as String
        }
        val api = WXAPIFactory.createWXAPI(activity, request.appId)
        if (!api.isWXAppInstalled) {
            ToastUtils.showShort(R.string.pay_wx_tip_wechat_is_not_installed_tip)
            return payEnded { aliPayFailure() }
        }
        api.registerApp(request.appId)
        val sent = api.sendReq(request)
        payEnded { if (!sent) aliPayFailure() }
    }

    fun cancelOrder(orderId: Int) = request(model?.cancelOrder(orderId)) { view?.cancelOrderSuccess() }
}
