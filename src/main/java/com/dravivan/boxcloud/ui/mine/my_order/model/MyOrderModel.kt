package com.dravivan.boxcloud.ui.mine.my_order.model

import api.ApiService
import com.blankj.utilcode.util.TimeUtils
import com.dravivan.boxcloud.ui.mine.my_order.model.bean.MyOrderBean
import com.dravivan.boxcloud.utils.SignUtil
import com.kotlin.baselibrary.data.net.SubServerRequest
import io.reactivex.Observable

/** The member's orders, a page at a time: all of them, or those of one status. */
class MyOrderModel {

    private val api get() = SubServerRequest.lazyInstance.create(ApiService::class.java)

    fun requestOrderRecord(pageNo: Int, pageSize: Int): Observable<MyOrderBean> {
        val timestamp = TimeUtils.getNowMills().toString()
        return api.requestOrderRecord(pageNo, pageSize, timestamp, SignUtil.getSign(pageNo.toString(), pageSize.toString(), timestamp))
    }

    fun requestOrderRecord(pageNo: Int, pageSize: Int, orderStatus: Int): Observable<MyOrderBean> {
        val timestamp = TimeUtils.getNowMills().toString()
        return api.requestTobePayOrder(pageNo, pageSize, orderStatus, timestamp,
            SignUtil.getSign(pageNo.toString(), pageSize.toString(), orderStatus.toString(), timestamp))
    }
}
