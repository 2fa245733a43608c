package com.dravivan.boxcloud.ui.buy.index.model.bean

/** The portal's reply to a new order (a purchase or a renewal); times are epoch ms, the amount in yuan. */
class CreateOrderBean(val code: String, val message: String, val data: Data?) {

    class Data(
        val orderId: Int, val orderNo: String, val orderName: String, val orderTimeStr: String,
        val invalidTimeStr: String, val totalPayAmount: Double, val orderTenancyDetails: List<TenancyDetail>
    )

    class TenancyDetail(val skuName: String)
}
