package com.dravivan.boxcloud.ui.mine.message_center.view

/** The important notices (message type 0) of the message centre. */
class ImportantNoticeFragment : SystemMsgFragment() {
    init {
        type = 0
    }
}
