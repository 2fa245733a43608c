package com.dravivan.boxcloud.ui.cloud_phone.index.model.bean

/** The portal's page of the account's devices. */
class DeviceListBean(val code: String, val message: String, val data: Data?) {

    class Data(val total: Int, val result: ArrayList<Result>)

    /** currentTime: the portal's clock (ms); validEndTimeStr: when the rent ends (s). */
    class Result(
        val deviceId: String, val memberDeviceId: Int?, val deviceName: String?, val productName: String?,
        val fkProductId: Int?, val isSilent: Int?, val currentTime: Long?, val validEndTimeStr: String?
    )
}

/** The portal's settings for the app: the default live push address. */
class ConfigBean(val code: String, val message: String, val data: Data?) {
    class Data(val defaultLiveAddress: String?)
}

/** Whether a device is still bound to the account (code "1") before it is entered. */
class DeviceBindCheckBean(val code: String, val message: String)

/** What the player needs to open a device's stream. */
class OpenDeviceSteamBean(val code: String, val message: String, val data: Data?) {
    class Data(val token: String?, val pkgs: String?, val buildDevice: String?, val sdk: Map<String, Any>?)
}

/** How often (s) the device screenshots are taken again. */
class ScreenshotRefreshTimeBean(val code: String, val message: String, val data: Long?)
