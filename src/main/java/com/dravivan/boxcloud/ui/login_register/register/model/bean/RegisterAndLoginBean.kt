package com.dravivan.boxcloud.ui.login_register.register.model.bean

import com.dravivan.boxcloud.ui.login_register.login.model.bean.PhoneLoginBean

/** The portal's reply to registering: the new member, signed in, as a sign-in replies. */
class RegisterAndLoginBean(code: String, message: String, data: PhoneLoginBean.Data) : PhoneLoginBean(code, message, data)
