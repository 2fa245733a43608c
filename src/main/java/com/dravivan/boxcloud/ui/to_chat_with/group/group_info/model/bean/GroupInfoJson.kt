package com.dravivan.boxcloud.ui.to_chat_with.group.group_info.model.bean

/** The groups whose info is asked for. */
data class GroupInfoJson(val GroupIdList: ArrayList<String>)
