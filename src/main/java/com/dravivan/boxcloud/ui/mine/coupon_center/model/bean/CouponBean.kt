package com.dravivan.boxcloud.ui.mine.coupon_center.model.bean

/** The member's coupons (type 0) or discount cards (type 1). */
class CouponBean(val code: String, val message: String, val data: ArrayList<Data>?) {

    /**
     * status 0 usable, 1 used, -1 expired; a coupon takes couponPriceAmount off, a discount card
     * charges couponDiscount (0.8 is 20% off) of the price; skuIdArr are the packages it applies to.
     */
    class Data(
        val tCouponId: Int, val couponCode: String, val type: Int, val status: Int,
        val couponPriceAmount: String?, val couponDiscount: Double?, val couponExpireUntilTime: Long,
        val skuIdArr: List<Int>, val skuDescArr: List<String>
    )
}
