package com.dravivan.boxcloud.ui.mine.message_center.view

/** The activity news (message type 2) of the message centre. */
class ActivityInfoFragment : SystemMsgFragment() {
    init {
        type = 2
    }
}
