package com.dravivan.boxcloud.ui.mine.coupon_center.presenter

import com.blankj.utilcode.util.ToastUtils
import com.dravivan.boxcloud.contract.CouponCenterContract
import com.dravivan.boxcloud.ui.mine.coupon_center.model.CouponCenterModel
import com.dravivan.boxcloud.ui.mine.coupon_center.model.bean.CouponBean
import com.kotlin.baselibrary.ext.execute
import com.kotlin.baselibrary.presenter.BasePresenter
import com.kotlin.baselibrary.rx.BaseObserver
import io.reactivex.disposables.Disposable

class CouponCenterPresenter(view: CouponCenterContract.View) : BasePresenter<CouponCenterContract.View, CouponCenterContract.Model>(view) {

    override fun createModel(): CouponCenterContract.Model = CouponCenterModel()

    /** The member's coupons of this type; a failure shows the error (3) or no-network (4) page. */
    fun requestCouponData(typeId: Int) {
        model?.requestCouponData(typeId)?.execute(object : BaseObserver<CouponBean>() {
            override fun onSuccess(bean: CouponBean) {
                if (bean.code == "1") {
                    view?.getCouponData(bean.data ?: arrayListOf())
                } else {
                    ToastUtils.showShort(bean.message)
                    view?.pageStatusManager(3)
                }
                view?.onRefreshed()
            }

            override fun netWorkError(e: Throwable) {
                view?.pageStatusManager(4)
                view?.onRefreshed()
            }

            override fun dataError(e: Throwable) {
                view?.pageStatusManager(3)
                view?.onRefreshed()
            }

            override fun onDisposable(disposable: Disposable) = addDisposable(disposable)
        })
    }
}
