package com.dravivan.boxcloud.ui.mine.my_order.model.bean

/** A page of the member's orders. */
class MyOrderBean(val code: String, val message: String, val data: ArrayList<Result>?) {

    /**
     * An order: orderStatus 0 unpaid, 50 paid, -20 cancelled; the times are epoch milliseconds as
     * text, invalidTimeStr when an unpaid order lapses.
     */
    class Result(
        val orderId: Int, val orderNo: String, val orderName: String, val skuName: String,
        val purchaseTypeName: String, val orderStatus: Int, val orderTimeStr: String,
        val invalidTimeStr: String, val totalPayAmount: Double
    )
}
