package com.dravivan.boxcloud.ui.mine.coupon_center.view

import android.os.Bundle
import com.dravivan.boxcloud.ui.mine.coupon_center.widget.DiscountCardAdapter

/** The coupon centre's discount cards (type 1). */
class DiscountCardFragment : CouponFragment() {

    override fun createAdapter() = DiscountCardAdapter()

    companion object {
        fun newInstance(couponTypeId: Int) = DiscountCardFragment().apply { arguments = Bundle().apply { putInt("couponTypeId", couponTypeId) } }
    }
}
