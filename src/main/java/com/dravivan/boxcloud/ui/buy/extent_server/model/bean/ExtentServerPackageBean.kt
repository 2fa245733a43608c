package com.dravivan.boxcloud.ui.buy.extent_server.model.bean

/** The extension services on sale; status 0 is free for a time, target 0 is bought for one of the member's devices. */
class ExtentServerPackageBean(val code: String, val message: String, val data: ArrayList<Data>?) {

    class Data(
        val id: Int, val name: String, val logoUrl: String?, val productIntro: String?, val status: Int, val target: Int,
        val productAccessorySkus: List<ProductAccessorySku>
    )

    /** A package of a service: its days and prices (yuan; activityPrice is paid). */
    class ProductAccessorySku(val id: Int, val salePrice: Double, val activityPrice: Double, val productSkuDays: ProductSkuDays)

    class ProductSkuDays(val id: Int, val dayName: String, val days: Int)
}
