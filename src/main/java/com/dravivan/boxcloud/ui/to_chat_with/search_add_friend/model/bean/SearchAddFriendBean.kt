package com.dravivan.boxcloud.ui.to_chat_with.search_add_friend.model.bean

/** The portal's user search: code "1" and one page of users. */
class SearchAddFriendBean(val code: String, val message: String, val data: ArrayList<Result>?) {
    class Result(val uid: String, val nickName: String?, val headerImg: String?)
}
