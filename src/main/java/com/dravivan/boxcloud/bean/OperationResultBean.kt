package com.dravivan.boxcloud.bean

/** The portal's plain reply: its code ("1" is success), its message and what it returns, if anything. */
class OperationResultBean(val code: String, val message: String, val data: Any?)
