package com.dravivan.boxcloud.ui.to_chat_with.group.group_info.model.bean

/** Users to add to a group; Silence 1 adds them without telling the group. */
data class AddMembersJson(val GroupId: String, val MemberList: ArrayList<Member>, val Silence: Int) {
    data class Member(val Member_Account: String)
}
