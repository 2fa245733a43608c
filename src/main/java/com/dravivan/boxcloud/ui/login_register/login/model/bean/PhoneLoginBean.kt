package com.dravivan.boxcloud.ui.login_register.login.model.bean

/**
 * The portal's reply to a sign-in: its code ("1" signed in, "10010" a third-party account with no
 * phone bound yet), its message, and on success the session token with the member signed in. The
 * sign-ins by QQ, WeChat and WeChat scan reply the same.
 */
open class PhoneLoginBean(val code: String, val message: String, val data: Data) {

    class Data(val accessToken: String, val member: Member)

    class Member(
        val uid: String?, val mobile: String?, val memberId: String?, val userName: String?,
        val nickName: String?, val uuid: String?, val headerImg: String?, val birthday: String?,
        val address: String?, val intro: String?, val genderLabel: String?
    )
}

class QQLoginBean(code: String, message: String, data: PhoneLoginBean.Data) : PhoneLoginBean(code, message, data)

class WeChatLoginBean(code: String, message: String, data: PhoneLoginBean.Data) : PhoneLoginBean(code, message, data)

class WeChatScanLoginBean(code: String, message: String, data: PhoneLoginBean.Data) : PhoneLoginBean(code, message, data)

/** The portal's reply to a request for an SMS code. */
class VerifyCodeBean(val code: String, val message: String)

/** The portal's reply to the IM sign-in: on success the IM sig of the user. */
class ImLoginBean(val code: String, val message: String, val data: String?)

/** What the WeChat QR sign-in needs from the portal to start. */
class WeChatScanLoginParamBean(val code: String, val message: String, val data: Data) {
    class Data(val noncestr: String, val timestamp: Long, val signature: String)
}
