package com.dravivan.boxcloud.ui.buy.extent_server.model.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

/** A section of the extension purchase: 0 the service with its packages, 1 the member's devices. */
class ExtentServerSelectBean(val type: Int) : MultiItemEntity {
    override val itemType: Int
        get() = type

    var mServerBean: ServerBean? = null
    var mDeviceBeanList: ArrayList<DeviceBean> = arrayListOf()

    class ServerBean(
        val serverListId: Int, val iconUrl: String?, val serverName: String?, val serverDesc: String?,
        val packageList: ArrayList<ServerPackageBean>
    )

    class ServerPackageBean(
        val id: Int, val daysId: Int, val dayName: String, val days: Int, var isSelect: Boolean,
        val salePrice: Double, val activityPrice: Double
    )

    /**
     * A device: validEndTimeStr is the end of its rent (s, the portal's clock), timeDiffMills how far
     * the portal's clock is ahead of this one, days those of the chosen package.
     */
    class DeviceBean(
        val memberDeviceId: Int?, val deviceName: String?, val validEndTimeStr: String?, val timeDiffMills: Long,
        var days: Int?, var isSelect: Boolean
    )
}
