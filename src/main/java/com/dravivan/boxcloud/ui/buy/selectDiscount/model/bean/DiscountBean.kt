package com.dravivan.boxcloud.ui.buy.selectDiscount.model.bean

/** A usable coupon as the coupon picker shows it: type 0 price off, 1 discount rate; desc its packages, date its end. */
class DiscountBean(
    val type: Int, val desc: String, val price: String?, val discount: Double?, val date: String, var isSelect: Boolean,
    val couponId: Int, val couponCode: String
)
