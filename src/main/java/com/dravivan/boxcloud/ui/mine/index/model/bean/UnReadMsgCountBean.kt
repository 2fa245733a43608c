package com.dravivan.boxcloud.ui.mine.index.model.bean

/** The number of the member's unread messages. */
class UnReadMsgCountBean(val code: String, val message: String, val data: Int?)
