package com.dravivan.boxcloud.contract

import com.dravivan.boxcloud.ui.buy.extent_server.model.bean.ExtentServerSelectBean
import com.dravivan.boxcloud.ui.buy.index.model.bean.CreateOrderBean
import com.dravivan.boxcloud.ui.cloud_phone.index.model.bean.DeviceListBean
import io.reactivex.Observable

/** Buying an extension service: the member's devices, and the order for a package (on a device). */
interface ExtentServerSelectContract {

    interface View {
        fun getDeviceList(list: ArrayList<ExtentServerSelectBean.DeviceBean>)

        fun createBuyExtentServerOrderSuccess(bean: CreateOrderBean.Data)

        /** 0 content, 1 loading, 2 empty, 3 error, 4 no network, 5 extend. */
        fun pageStatusManager(status: Int) {}
    }

    interface Model {
        fun requestDeviceList(pageNo: Int, pageSize: Int): Observable<DeviceListBean>

        fun createBuyExtentServerOrder(memberDeviceId: Int?, packageListId: Int): Observable<CreateOrderBean>
    }
}
