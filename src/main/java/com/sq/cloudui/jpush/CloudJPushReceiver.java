package com.sq.cloudui.jpush;

import android.content.Context;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.service.JPushMessageReceiver;
import push.PushMessage;

/** JPush's custom messages: the cloud apps' notifications go to JPushCustomMessageHandler. */
public class CloudJPushReceiver extends JPushMessageReceiver {

    @Override
    public void onMessage(Context context, CustomMessage message) {
        new JPushCustomMessageHandler().handleCloudAppNotification(context, new PushMessage(message.message, message.extra));
    }
}
