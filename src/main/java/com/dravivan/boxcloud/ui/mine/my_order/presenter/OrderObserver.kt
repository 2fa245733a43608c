package com.dravivan.boxcloud.ui.mine.my_order.presenter

import com.blankj.utilcode.util.ToastUtils
import com.dravivan.boxcloud.ui.mine.my_order.model.bean.MyOrderBean
import com.dravivan.boxcloud.ui.mine.my_order.model.bean.MyOrderBean.Result
import com.kotlin.baselibrary.rx.BaseObserver
import io.reactivex.disposables.Disposable

/**
 * A page of orders for an order list: the page, or for a first page that fails the error (3) or
 * no-network (4) page; every reply ends the list's refresh.
 */
internal class OrderObserver(
    private val pageNo: Int, private val presenter: com.kotlin.baselibrary.presenter.BasePresenter<*, *>,
    private val list: (ArrayList<Result>) -> Unit, private val status: (Int) -> Unit, private val refreshed: () -> Unit
) : BaseObserver<MyOrderBean>() {

    override fun onSuccess(bean: MyOrderBean) {
        if (bean.code == "1") {
            list(bean.data ?: arrayListOf())
        } else {
            ToastUtils.showShort(bean.message)
            if (pageNo == 1) status(3)
        }
        refreshed()
    }

    override fun netWorkError(e: Throwable) {
        if (pageNo == 1) status(4)
        refreshed()
    }

    override fun dataError(e: Throwable) {
        if (pageNo == 1) status(3)
        refreshed()
    }

    override fun onDisposable(disposable: Disposable) = presenter.addDisposable(disposable)
}
