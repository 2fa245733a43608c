package com.dravivan.boxcloud.ui.mine.my_order.presenter

import com.dravivan.boxcloud.contract.AllOrderContract
import com.dravivan.boxcloud.ui.mine.my_order.model.MyOrderModel
import com.kotlin.baselibrary.ext.execute
import com.kotlin.baselibrary.presenter.BasePresenter

class AllOrderPresenter(view: AllOrderContract.View) : BasePresenter<AllOrderContract.View, MyOrderModel>(view) {

    override fun createModel() = MyOrderModel()

    fun requestOrderRecord(pageNo: Int, pageSize: Int) {
        model?.requestOrderRecord(pageNo, pageSize)?.execute(OrderObserver(pageNo, this,
            { view?.getOrderRecordList(it) }, { view?.pageStatusManager(it) }, { view?.onRefreshed() }))
    }
}
