package com.dravivan.boxcloud.contract

import com.dravivan.boxcloud.bean.OperationResultBean
import com.dravivan.boxcloud.ui.buy.index.model.bean.CreateOrderBean
import com.dravivan.boxcloud.ui.buy.index.model.bean.DeviceAreaBean
import com.dravivan.boxcloud.ui.buy.index.model.bean.DeviceSelectBean
import com.dravivan.boxcloud.ui.mine.coupon_center.model.bean.CouponBean
import com.dravivan.boxcloud.ui.mine.my_order.model.bean.MyOrderBean
import io.reactivex.Observable

/** A product page: its packages, areas and the member's coupons; buying (unpaid orders first give way). */
interface DeviceSelectContract {

    interface View {
        fun getDeviceSelectData(bean: DeviceSelectBean)

        fun getDeviceArea(areaList: ArrayList<DeviceAreaBean.Data>)

        fun getAllCouponData(list: ArrayList<CouponBean.Data>)

        /** No unpaid order stands in the way any more. */
        fun canCreateOrder()

        fun getCreateOrderSuccess(bean: CreateOrderBean.Data)

        fun showLoadingDialog() {}

        fun dismissLoadingDialog() {}

        /** A request has ended. */
        fun onRefreshed() {}
    }

    interface Model {
        fun requestDeviceSelect(productId: Int): Observable<DeviceSelectBean>

        fun requestTobePayOrder(): Observable<MyOrderBean>

        fun cancelOrder(orderId: Int): Observable<OperationResultBean>

        fun createOrder(areaId: Int, buyCount: Int, skuId: Int, useCoupon: Int, couponCode: String): Observable<CreateOrderBean>

        fun requestCouponData(): Observable<CouponBean>

        fun requestDeviceArea(): Observable<DeviceAreaBean>
    }
}
