package com.sq.cloudui.jpush;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;

import com.sq.cloudui.LoginManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.CustomMessage;

/** A push of cloud app notifications for the signed-in user posts them, each opening its app. */
@RunWith(RobolectricTestRunner.class)
public class CloudJPushReceiverTest {

    @Test
    public void customMessagePostsItsNotifications() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        LoginManager.getInstance().setLoginInfo("13800000004", "token");
        CustomMessage message = new CustomMessage();
        message.message = "[{title:'Chat', message:'2 new messages', deviceId:'dev-1', pkg:'com.app.chat'}]";
        message.extra = "{userIds:['13800000004']}";

        new CloudJPushReceiver().onMessage(app, message);

        Notification posted = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals("Chat", shadowOf(posted).getContentTitle().toString());
        CloudAppNotificationBean bean = (CloudAppNotificationBean) shadowOf(posted.contentIntent).getSavedIntent()
                .getSerializableExtra(JPushCustomMessageHandler.KEY_INTENT_EXT_CLOUD_APP_NOTIFICATION_BEAN);
        assertEquals("com.app.chat", bean.getPkg());
    }
}
