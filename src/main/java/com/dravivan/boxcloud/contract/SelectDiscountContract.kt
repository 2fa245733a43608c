package com.dravivan.boxcloud.contract

import com.dravivan.boxcloud.ui.buy.selectDiscount.model.bean.SelectDiscountBean
import io.reactivex.Observable

/** The coupon picker (its coupons come with it, as an extra). */
interface SelectDiscountContract {

    interface View

    interface Model {
        fun requestDiscount(): Observable<SelectDiscountBean>
    }
}
