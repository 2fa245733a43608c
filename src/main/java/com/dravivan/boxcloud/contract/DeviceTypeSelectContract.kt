package com.dravivan.boxcloud.contract

import com.dravivan.boxcloud.bean.OperationResultBean
import com.dravivan.boxcloud.ui.buy.index.model.bean.DeviceTypeSelectBean
import io.reactivex.Observable

/** The buy tab: how many devices one order may hold, then the products on sale. */
interface DeviceTypeSelectContract {

    interface View {
        fun getBuyCountLimitSuccess(limitCount: Int)

        fun getDeviceTypeSelectList(list: List<DeviceTypeSelectBean.Result>, limitCount: Int)

        /** 0 content, 1 loading, 2 empty, 3 error, 4 no network, 5 extend. */
        fun pageStatusManager(status: Int) {}
    }

    interface Model {
        fun requestBuyCountLimit(): Observable<OperationResultBean>

        fun requestDeviceTypeSelect(): Observable<DeviceTypeSelectBean>
    }
}
