package com.dravivan.boxcloud.ui.mine.personal_info.model.bean

/** The portal's reply to a new avatar: the avatar's address. */
class ModifyUserHeadImageBean(val code: String, val message: String, val data: String?)
