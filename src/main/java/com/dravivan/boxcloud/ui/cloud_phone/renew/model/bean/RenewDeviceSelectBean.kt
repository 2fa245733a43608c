package com.dravivan.boxcloud.ui.cloud_phone.renew.model.bean

import com.dravivan.boxcloud.ui.buy.index.model.bean.DevicePriceBean

/** A device the renew screen offers: validEndTimeStr is when its rent ends (s), currentTime the portal's clock (ms). */
class RenewDeviceSelectBean(
    val deviceId: String, val productName: String?, val memberDeviceId: Int?, val productId: Int?,
    val deviceName: String?, val currentTime: Long?, val validEndTimeStr: String?, var isSelect: Boolean
)

/** The packages a product's devices are renewed with. */
class RenewDevicePriceBean(val code: String, val message: String, val data: ArrayList<DevicePriceBean>?)
