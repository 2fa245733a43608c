package com.dravivan.boxcloud.bean

/** Posted on the event bus when the user signs in (flag 1) or out (flag 2). */
class LoginOperationEventBusBean(val flag: Int)
