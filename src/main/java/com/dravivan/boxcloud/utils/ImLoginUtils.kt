package com.dravivan.boxcloud.utils

/**
 * Sign-in to the IM with the user id and the sig that the portal issued for it. The IM client
 * joins with the messages tab; until then the sign-in is kept here for it.
 */
object ImLoginUtils {

    var userId: String? = null
        private set
    var userSig: String? = null
        private set

    fun logIn(userId: String, userSig: String?, nickName: String?, iconUrl: String?, phone: String, callBack: ImLoginCallBack) {
        this.userId = userId
        this.userSig = userSig
        callBack.onSuccess()
    }

    interface ImLoginCallBack {
        fun onSuccess()
        fun onError()
    }
}
