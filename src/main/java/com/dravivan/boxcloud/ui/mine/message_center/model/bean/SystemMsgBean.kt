package com.dravivan.boxcloud.ui.mine.message_center.model.bean

/** A page of the member's messages of one type (0 important notices, 1 system notices, 2 activities). */
class SystemMsgBean(val code: String, val message: String, val data: ArrayList<Result>?) {

    /** A message; deviceId names the cloud phone that a renewal reminder is about. */
    class Result(
        val id: Int, val type: Int, val title: String, val content: String, val deviceId: String?,
        val isRead: Boolean, val createTime: Long
    )
}
