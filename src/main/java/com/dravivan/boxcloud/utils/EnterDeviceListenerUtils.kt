package com.dravivan.boxcloud.utils

/** Hands "entering a device" loading on and off to the screen that shows it (the cloud-phone tab). */
object EnterDeviceListenerUtils {

    interface EnterDeviceShowListener {
        fun enterDeviceShowLoading()
        fun enterDeviceDismissLoading()
    }

    private var listener: EnterDeviceShowListener? = null

    fun setEnterDeviceShowListener(listener: EnterDeviceShowListener?) {
        this.listener = listener
    }

    fun showLoading() {
        listener?.enterDeviceShowLoading()
    }

    fun dismissLoading() {
        listener?.enterDeviceDismissLoading()
    }
}
