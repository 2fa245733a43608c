/*
 * Receives vivo push callbacks and only logs them: the tapped notification and the registration ID
 * issued to the device. Unlike the Xiaomi receiver, it passes nothing to PushHelper.
 */
package com.dravivan.boxcloud.thirdpush;

import android.content.Context;

import com.vivo.push.sdk.OpenClientPushMessageReceiver;

import com.blankj.utilcode.util.LogUtils;
import com.vivo.push.model.UPSNotificationMessage;

public class VIVOPushMessageReceiverImpl extends OpenClientPushMessageReceiver {
    public static final String logTag = VIVOPushMessageReceiverImpl.class.getSimpleName();

    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage upsNotificationMessage) {
        LogUtils.d(logTag, "onNotificationMessageClicked upsNotificationMessage " + upsNotificationMessage.toString());
    }

    @Override
    public void onReceiveRegId(Context context, String s) {
        LogUtils.d( logTag,"onReceiveRegId = " + s);
    }
}
