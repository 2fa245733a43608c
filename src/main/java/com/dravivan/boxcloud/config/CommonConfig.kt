package com.dravivan.boxcloud.config

/** Settings the portal hands the app, with their defaults until it has. */
class CommonConfig {
    companion object {
        /** Seconds between two rounds of device screenshots. */
        var polling_time: Long = 10

        /** Where a live stream is pushed unless the user set another address. */
        var default_live_address: String = "rtmp://live.example/live"

        /** The ids of the account's devices, as last listed. */
        var deviceIds: ArrayList<String> = arrayListOf()
    }
}
