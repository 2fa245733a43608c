package com.dravivan.boxcloud.ui.cloud_phone.transfer_list.model.bean

/** Posted on the event bus when a file is all sent (and again when the portal has taken it). */
class UploadSuccessCallBackBean {
    var filePath: String? = null
}
