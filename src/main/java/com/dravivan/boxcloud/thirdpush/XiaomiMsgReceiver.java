/*
 * Handles Xiaomi push callbacks. Messages that arrive or pass through are only logged, and a
 * tapped notification opens the launcher activity. When a register command succeeds, the first
 * command argument is stored as the registration ID. Every register result then calls PushHelper's
 * setThirdPushToken and, after it, setPushTokenToTIM.
 */
package com.dravivan.boxcloud.thirdpush;

import android.content.Context;

import com.xiaomi.mipush.sdk.ErrorCode;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;

import push.PushHelper;

public class XiaomiMsgReceiver extends PushMessageReceiver {

    /**
     * Held on this receiver instance and null until a successful register result sets it.
     */
    public String regId;

    public static final String logTag = "XiaomiMsgReceiver";

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage miPushMessage) {
        LogUtils.d(logTag, "onReceivePassThroughMessage is called. ");
    }


    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage miPushMessage) {
        LogUtils.d(logTag, "onNotificationMessageClicked miPushMessage "  + miPushMessage.toString());
        // opens the app at its launcher
        ActivityUtils.startLauncherActivity();
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage miPushMessage) {
        LogUtils.d(logTag, "onNotificationMessageArrived is called. ");
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        LogUtils.d(logTag, "onReceiveRegisterResult is called. " + miPushCommandMessage.toString());
        String command = miPushCommandMessage.getCommand();
        List<String> arguments = miPushCommandMessage.getCommandArguments();
        // Holds the first argument, or null when the list is missing or empty; for a register
        // command this is the ID stored below.
        final String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);

        LogUtils.d(logTag, "cmd: " + command + " | arg: " + cmdArg1 + " | result: " + miPushCommandMessage.getResultCode() + " | reason: " + miPushCommandMessage.getReason());

        if (MiPushClient.COMMAND_REGISTER.equals(command)) {
            if (miPushCommandMessage.getResultCode() == ErrorCode.SUCCESS) {
                regId = cmdArg1;
            }
        }

        LogUtils.d(logTag, "regId: " + regId);
        // Both calls run for every result, not only for successful registrations, and the token is
        // set before it is sent to TIM.
        PushHelper.getInstance().setThirdPushToken(regId);
        PushHelper.getInstance().setPushTokenToTIM();
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        super.onCommandResult(context, miPushCommandMessage);
    }
}
