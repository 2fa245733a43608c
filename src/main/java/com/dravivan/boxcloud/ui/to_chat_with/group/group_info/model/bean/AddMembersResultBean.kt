package com.dravivan.boxcloud.ui.to_chat_with.group.group_info.model.bean

/** The portal's reply: code "1" on success, else its message. */
class AddMembersResultBean(val code: String, val message: String)
