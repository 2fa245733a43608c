// Stand-in for Xiaomi push (see PushMessageReceiver): the register command's name.
package com.xiaomi.mipush.sdk;

public class MiPushClient {
    public static final String COMMAND_REGISTER = "register";
}
