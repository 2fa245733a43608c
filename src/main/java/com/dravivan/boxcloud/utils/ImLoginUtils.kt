package com.dravivan.boxcloud.utils

import com.blankj.utilcode.util.SPUtils
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMUserFullInfo
import com.tencent.qcloud.tim.uikit.TUIKit
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack

/**
 * Sign-in to the IM with the user id and the sig that the portal issued for it. The sig is kept
 * (key "userSig"), so that restoreLogin signs the stored user in again while the app's login lasts.
 */
object ImLoginUtils {

    fun logIn(userId: String, userSig: String?, nickName: String?, iconUrl: String?, phone: String, callBack: ImLoginCallBack) {
        SPUtils.getInstance().put("userSig", userSig)
        TUIKit.login(userId, userSig, object : IUIKitCallBack {
            override fun onSuccess(data: Any?) {
                // the profile others see: the nickname (else the phone) and the avatar
                val info = V2TIMUserFullInfo()
                info.setNickname(if (nickName.isNullOrEmpty()) phone else nickName)
                info.faceUrl = iconUrl
                V2TIMManager.getInstance().setSelfInfo(info, null)
                callBack.onSuccess()
            }

            override fun onError(module: String?, errCode: Int, errMsg: String?) {
                callBack.onError()
            }
        })
    }

    /** Signs the stored user in again unless the IM is signed in; onError when no one is logged in. */
    fun restoreLogin(callBack: ImLoginCallBack) {
        if (V2TIMManager.getInstance().loginStatus == V2TIMManager.V2TIM_STATUS_LOGINED) {
            callBack.onSuccess()
            return
        }
        val sp = SPUtils.getInstance()
        if (!sp.getBoolean("isLogin") || sp.getString("uid").isEmpty()) {
            callBack.onError()
            return
        }
        V2TIMManager.getInstance().login(sp.getString("uid"), sp.getString("userSig"), object : V2TIMCallback {
            override fun onSuccess() = callBack.onSuccess()

            override fun onError(code: Int, desc: String?) = callBack.onError()
        })
    }

    interface ImLoginCallBack {
        fun onSuccess()
        fun onError()
    }
}
