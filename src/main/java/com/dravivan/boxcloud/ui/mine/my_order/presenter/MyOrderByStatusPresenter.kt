package com.dravivan.boxcloud.ui.mine.my_order.presenter

import com.dravivan.boxcloud.contract.MyOrderByStatusContract
import com.dravivan.boxcloud.ui.mine.my_order.model.MyOrderModel
import com.kotlin.baselibrary.ext.execute
import com.kotlin.baselibrary.presenter.BasePresenter

class MyOrderByStatusPresenter(view: MyOrderByStatusContract.View) : BasePresenter<MyOrderByStatusContract.View, MyOrderModel>(view) {

    override fun createModel() = MyOrderModel()

    fun requestOrderRecord(pageNo: Int, pageSize: Int, orderStatus: Int) {
        model?.requestOrderRecord(pageNo, pageSize, orderStatus)?.execute(OrderObserver(pageNo, this,
            { view?.getOrderRecordList(it) }, { view?.pageStatusManager(it) }, { view?.onRefreshed() }))
    }
}
