package com.dravivan.boxcloud.ui.buy.index.model.bean

/** The products on sale, one buy page each. */
class DeviceTypeSelectBean(val code: String, val message: String, val data: ArrayList<Result>?) {
    class Result(val id: Int, val productName: String)
}

/** A product: its make and configuration, and the packages (skus) it is sold in; prices in yuan. */
class DeviceSelectBean(val code: String, val message: String, val data: Data) {

    class Data(
        val productName: String?, val logoRsurl: String?, val brandName: String?, val memory: String?, val cpu: String?,
        val storage: String?, val productIntro: String?, val titleColor: String?, val traitColor: String?,
        val configColor: String?, val dpi: String?, val tenancySkus: List<TenancySku>
    )

    /** A package: activityPrice is paid, salePrice is the list price; validTimes its days. */
    class TenancySku(
        val activityPrice: Double?, val productSkuIntro: String?, val salePrice: Double?, val skuBannerRsurl: String?,
        val skuId: Int?, val skuLogoLsurl: String?, val skuName: String?, val skuNo: String?, val validTimes: Int?,
        val flashSaleTime: Boolean?
    )
}

/** The areas (server rooms) a device may be bought in. */
class DeviceAreaBean(val code: String, val message: String, val data: ArrayList<Data>?) {
    class Data(val id: Int, val area: String)
}
