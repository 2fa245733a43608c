package com.dravivan.boxcloud.ui.buy.selectDiscount.presenter

import com.dravivan.boxcloud.contract.SelectDiscountContract
import com.dravivan.boxcloud.ui.buy.selectDiscount.model.SelectDiscountModel
import com.kotlin.baselibrary.presenter.BasePresenter

/** The coupon picker asks nothing of the portal: its coupons come with it. */
class SelectDiscountPresenter(view: SelectDiscountContract.View) :
    BasePresenter<SelectDiscountContract.View, SelectDiscountContract.Model>(view) {

    override fun createModel(): SelectDiscountContract.Model = SelectDiscountModel()
}
