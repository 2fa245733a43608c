package com.dravivan.boxcloud.ui.mine.coupon_center.model.bean

/** A red packet as its list shows it. */
class CouponCenterBean(val isDeprecated: Boolean, val name: String, val desc: String, val price: String, val date: String)
