package com.dravivan.boxcloud.ui.mine.index.model.bean

import com.dravivan.boxcloud.ui.mine.message_center.model.bean.SystemMsgBean

/** The member's unread messages, of every type; their count is the unread count. */
class UnReadMsgCountBean(val code: String, val message: String, val data: ArrayList<SystemMsgBean.Result>?)
