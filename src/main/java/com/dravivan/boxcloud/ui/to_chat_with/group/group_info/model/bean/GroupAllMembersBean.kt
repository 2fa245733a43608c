package com.dravivan.boxcloud.ui.to_chat_with.group.group_info.model.bean

import com.tencent.qcloud.tim.uikit.component.indexlib.IndexBar.bean.BaseIndexPinyinBean

/** The portal's member list of a group: code "1" and the members. */
class GroupAllMembersBean(val code: String, val message: String, val data: ArrayList<Member>?) {

    /** A member, indexed by the name shown: the nickname, else the account. */
    class Member(val member_Account: String, val nameCard: String?, val nickName: String?, val headerImg: String?) : BaseIndexPinyinBean() {
        var isSelected = false

        override fun getTarget(): String = nickName ?: member_Account
    }
}
