package com.dravivan.boxcloud.ui.cloud_phone.index.model.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * One item of the cloud-phone tab: a device of the account, or (deviceId "") the buy item.
 * itemType is the layout it shows in: 1 a horizontal page, 2 a grid cell.
 */
class DeviceBean(override var itemType: Int) : MultiItemEntity {
    var deviceId: String = ""
    var memberDeviceId: Int? = null
    var deviceName: String? = null
    /** 1: the device's sound is off when entered. */
    var isSilent: Int? = null
    var screenshotImage: String? = null
    /** Whether the grid cell shows its enter / renew / settings menu. */
    var showGridMenu: Boolean = false
}
