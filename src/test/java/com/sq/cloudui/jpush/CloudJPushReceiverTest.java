package com.sq.cloudui.jpush;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;

import com.sq.cloudui.LoginManager;

import java.util.List;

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
        message.message = "[{title:'Chat', message:'2 new messages', deviceId:'dev-1', pkg:'com.app.chat'},"
                + " {title:'Game', message:'Energy is full', deviceId:'dev-1', pkg:'com.app.game'}]";
        message.extra = "{userIds:['13800000004']}";

        new CloudJPushReceiver().onMessage(app, message);

        List<Notification> posted = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(2, posted.size());
        for (Notification notification : posted) {
            CloudAppNotificationBean bean = (CloudAppNotificationBean) shadowOf(notification.contentIntent).getSavedIntent()
                    .getSerializableExtra(JPushCustomMessageHandler.KEY_INTENT_EXT_CLOUD_APP_NOTIFICATION_BEAN);
            assertEquals(shadowOf(notification).getContentTitle().toString(), bean.getTitle());
        }
    }
}
