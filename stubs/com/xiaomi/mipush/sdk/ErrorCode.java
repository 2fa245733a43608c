// Stand-in for Xiaomi push (see PushMessageReceiver): a command's success code.
package com.xiaomi.mipush.sdk;

public class ErrorCode {
    public static final long SUCCESS = 0L;
}
