package com.dravivan.boxcloud.ui.mine.my_friend.model.bean

/** A page of the member's friends. */
class MyFriendBean(val code: String, val message: String, val data: ArrayList<Result>?) {

    /** A friend; status 50 when the member follows them, -50 when not. */
    class Result(val headerImage: String?, val name: String, val status: Int)
}
