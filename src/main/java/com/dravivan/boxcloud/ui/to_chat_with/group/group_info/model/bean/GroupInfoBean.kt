package com.dravivan.boxcloud.ui.to_chat_with.group.group_info.model.bean

/** The portal's group info: code "1" and the groups asked for, each with its members. */
class GroupInfoBean(val code: String, val message: String, val data: ArrayList<GroupInfo>?) {
    class GroupInfo(val groupId: String, val name: String, val owner_Account: String, val memberList: ArrayList<Member>)

    class Member(val member_Account: String, val nameCard: String?, val nickName: String?, val headerImg: String?)
}
