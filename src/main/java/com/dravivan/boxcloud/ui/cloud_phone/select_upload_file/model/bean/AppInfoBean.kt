package com.dravivan.boxcloud.ui.cloud_phone.select_upload_file.model.bean

import android.graphics.drawable.Drawable

/** An app installed on this phone, as the upload screen lists it: size in bytes and formatted, the path of its APK. */
class AppInfoBean {
    var icon: Drawable? = null
    var name: String = ""
    var version: String? = null
    var versionCode: String = ""
    var packageName: String = ""
    var appSize: String = ""
    var size: Long = 0
    var apkPath: String = ""
    var isSelect: Boolean = false
}
