package com.dravivan.boxcloud.ui.buy.index.model.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.dravivan.boxcloud.ui.mine.coupon_center.model.bean.CouponBean

/** A row of a product page: 0 the product and its packages, 1 the areas, 2 the coupon and the count. */
class DeviceSelectMultiBean(val type: Int) : MultiItemEntity {
    override val itemType: Int
        get() = type

    var mDevicePriceTypeBean = DevicePriceTypeBean(null, null, null, null, null, null, null, null, null, null, null, arrayListOf())
    var mDeviceAreaList: ArrayList<DeviceAreaBean> = arrayListOf()
    var buyCountLimit: Int = 0
    var mCouponList: ArrayList<CouponBean.Data> = arrayListOf()
    var useCouponCount: Int = 0
    var selectCouponPos: Int = 0

    class DevicePriceTypeBean(
        val logoRsurl: String?, val productName: String?, val brandName: String?, val memory: String?, val cpu: String?,
        val storage: String?, val productIntro: String?, val titleColor: String?, val traitColor: String?,
        val configColor: String?, val dpi: String?, val devicePriceList: ArrayList<DevicePriceBean>
    )

    /** A package, whether it is chosen, and the coupon chosen for it (couponType 0 amount off, 1 discount rate). */
    class DevicePriceBean {
        var activityPrice: Double? = null
        var productSkuIntro: String? = null
        var salePrice: Double? = null
        var skuBannerRsurl: String? = null
        var skuId: Int? = null
        var skuLogoLsurl: String? = null
        var skuName: String? = null
        var skuNo: String? = null
        var validTimes: Int? = null
        var select: Boolean? = null
        var flashSaleTime: Boolean? = null
        var couponId: Int = 0
        var couponCode: String = ""
        var couponType: Int = 0
        var couponPriceAmount: String? = null
        var couponDiscount: Double? = null

        fun isSelect(): Boolean? = select
    }

    class DeviceAreaBean(val id: Int, val areaName: String, var isSelect: Boolean)
}
