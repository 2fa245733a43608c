package com.dravivan.boxcloud.ui.nav_main.model.bean

/** The portal's latest release of the app, or no data when there is none. */
class CheckUpdateBean(val code: String, val message: String, val data: Data?) {

    class Data(val forceUpdate: Boolean, val currentVersion: String?, val updateDescription: String?, val apkUrl: String?)
}
