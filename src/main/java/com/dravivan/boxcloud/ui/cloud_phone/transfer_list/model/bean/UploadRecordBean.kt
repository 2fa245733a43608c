package com.dravivan.boxcloud.ui.cloud_phone.transfer_list.model.bean

/** The portal's page of the member's uploaded files. */
class UploadRecordBean(val code: String, val message: String, val data: Data?) {

    class Data(val total: Int, val result: ArrayList<Result>)

    /** An uploaded file: its name, the package it installs (if an app), where to fetch it, its size (bytes) and upload time (ms). */
    class Result(val appName: String, val pkg: String?, val downloadUrl: String, val fileSize: Long, val uploadTime: Long)
}
