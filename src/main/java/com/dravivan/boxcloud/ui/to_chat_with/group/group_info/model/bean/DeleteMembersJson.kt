package com.dravivan.boxcloud.ui.to_chat_with.group.group_info.model.bean

/** Members to remove from a group; Silence 1 removes them without telling the group. */
data class DeleteMembersJson(val GroupId: String, val MemberToDel_Account: ArrayList<String>, val Silence: Int)
