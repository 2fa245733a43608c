/*
 * Turns custom push messages into system notifications. handleCloudAppNotification drops a message
 * if its body is empty, if no user is logged in, or if its extra lists userIds that leave out the
 * current user. It then parses the body as a JSON array. On Android 13 and later it goes through
 * the POST_NOTIFICATIONS permission before posting one notification per array element that parses.
 * A tap opens the app's launch activity, with the bean as a serializable extra. getFromIntent,
 * popFromIntent and copyIntentExtra read that extra back or move it to another intent.
 */
package com.sq.cloudui.jpush;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.cloud.permission.PermissionManager;
import com.cloud.permission.activity.PermissionActivity;
import com.sq.cloudui.Log;
import com.sq.cloudui.LoginManager;
import com.sq.cloudui.common.util.IntentCompatUtils;
import com.sq.cloudui.pub.ActivityKit;
import com.sq.cloudui.pub.JSONX;

import permission.PermissionCallback;

import push.PushMessage;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JPushCustomMessageHandler {
    private static final String CHANNEL_ID_CLOUD_APP_NOTIFICATION = "cloud_app_notification";
    private static final CharSequence CHANNEL_NAME_CLOUD_APP_NOTIFICATION = "Cloud App Notifications";
    public static final String KEY_INTENT_EXT_CLOUD_APP_NOTIFICATION_BEAN =
            "key_intent_ext_cloud_app_notification_bean";
    private static final String TAG = "JPush";

    /**
     * The same value serves as the PendingIntent request code and the notification id. So two
     * beans with equal hash codes share one notification slot, and the later one replaces the
     * earlier. The value comes only from the bean's hashCode.
     */
    private int buildNotificationId(CloudAppNotificationBean message) {
        return Math.abs(message.hashCode());
    }

    /**
     * Copies whatever getFromIntent returns, null included, so the target gets the key even when
     * the source has no bean.
     */
    public static void copyIntentExtra(Intent src, Intent srcTag) {
        if (src == null || srcTag == null) {
            return;
        }
        CloudAppNotificationBean msg = getFromIntent(src);
        srcTag.putExtra(KEY_INTENT_EXT_CLOUD_APP_NOTIFICATION_BEAN, msg);
    }

    public static CloudAppNotificationBean getFromIntent(Intent intent) {
        return IntentCompatUtils.getSerializableExtra(intent,
                KEY_INTENT_EXT_CLOUD_APP_NOTIFICATION_BEAN, CloudAppNotificationBean.class);
    }

    /**
     * Each element is parsed on its own. An element that fails is logged and skipped, so one bad
     * entry does not stop the ones after it.
     */
    private void handleCloudAppNotificationInternal(Context context, JSONArray jsonArray) {
        for (int i = 0; i < jsonArray.length(); i++) {
            CloudAppNotificationBean bean = null;
            try {
                bean = CloudAppNotificationBean.fromJson(jsonArray.getJSONObject(i));
            } catch (Exception e) {
                Log.d("JPush", "handleCloudAppNotificationInternal error " + e);
            }
            if (bean != null) {
                showNotification(context, bean);
            }
        }
    }

    /**
     * Removes the extra after reading it, so a later read of the same intent finds no bean.
     */
    public static CloudAppNotificationBean popFromIntent(Intent intent) {
        if (intent == null) {
            return null;
        }
        CloudAppNotificationBean bean = getFromIntent(intent);
        intent.removeExtra(KEY_INTENT_EXT_CLOUD_APP_NOTIFICATION_BEAN);
        return bean;
    }

    private void showNotification(Context context, CloudAppNotificationBean messageBean) {
        String title = messageBean.getTitle();
        String message = messageBean.getMessage();
        String msg;
        // Both title and message must be non-empty. Otherwise nothing is posted and only the
        // reason is logged.
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(message)) {
            msg = "Title or message text content is empty, cannot show notification.";
        } else {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService("notification");
            if (Build.VERSION.SDK_INT >= 26) {
                // Importance 3 is IMPORTANCE_DEFAULT. Creating a channel that already exists does
                // not reset the user's settings for it, so doing this on every notification is
                // harmless.
                notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID_CLOUD_APP_NOTIFICATION, CHANNEL_NAME_CLOUD_APP_NOTIFICATION, 3));
            }
            PackageManager packageManager = context.getPackageManager();
            String packageName = context.getPackageName();
            Intent intent = packageManager.getLaunchIntentForPackage(packageName);
            // With no launch activity, nothing is posted and the method returns before its final
            // log line.
            if (intent == null) {
                Log.d("JPush", "handleCloudAppNotificationInternal intent is null");
                return;
            }
            intent.setPackage(packageName);
            intent.setPackage(packageName);
            intent.setAction("android.intent.action.VIEW");
            intent.putExtra(KEY_INTENT_EXT_CLOUD_APP_NOTIFICATION_BEAN, messageBean);
            long receiverTimeStamp = messageBean.getReceiveTime();
            // A receive time of zero or less is replaced by the current time, so the notification
            // timestamp is never the epoch.
            if (receiverTimeStamp <= 0) {
                Log.d("JPush", "handleCloudAppNotificationInternal receiverTimeStamp = 0, set for current system mills: " + receiverTimeStamp);
                receiverTimeStamp = System.currentTimeMillis();
            }
            // FLAG_IMMUTABLE is required when targeting Android 12 and later. The notification's id
            // as request code keeps each notification's intent its own.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, buildNotificationId(messageBean), intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            Notification notification = new NotificationCompat.Builder(context, CHANNEL_ID_CLOUD_APP_NOTIFICATION).setSmallIcon(context.getApplicationInfo().icon).setWhen(receiverTimeStamp).setContentTitle(title).setContentText(message).setAutoCancel(true).setContentIntent(pendingIntent).build();
            notificationManager.notify(buildNotificationId(messageBean), notification);
            msg = "handleCloudAppNotificationInternal show notification: " + title + " " + message;
        }
        Log.d("JPush", msg);
    }

    public void handleCloudAppNotification(Context context, PushMessage message) {
        String messageExtra;
        JSONArray targetJsonArray;
        // The body is the notification list, so an empty body ends handling at once.
        if (TextUtils.isEmpty(message.getMessage())) {
            Log.d("JPush", "handleCloudAppNotification message is null");
        } else if (!LoginManager.getInstance().isLogin()) {
            Log.d("JPush", "handleCloudAppNotification curr user is not login");
        } else {
            messageExtra = message.getExtra();
            try {
                // A list that comes back null lets the message through. If the extra is not valid
                // JSON, the exception is printed and handling still goes on to parse the body.
                List<String> userIdList = JSONX.optStringList(new JSONObject(messageExtra), "userIds");
                if (userIdList != null && !userIdList.contains(LoginManager.getInstance().getUserId())) {
                    Log.d("JPush", "handleCloudAppNotification msg userIds is not contains curr, ignore");
                    return;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                // The body must be a JSON array. Otherwise it is treated like an empty array and
                // ignored.
                targetJsonArray = new JSONArray(message.getMessage());
            } catch (JSONException e) {
                Log.d("JPush", "handleCloudAppNotification error " + e);
                targetJsonArray = null;
            }
            if (targetJsonArray != null && targetJsonArray.length() > 0) {
                // Below API 33 notifications need no runtime permission, so the elements are
                // posted directly.
                if (Build.VERSION.SDK_INT < 33) {
                    handleCloudAppNotificationInternal(context, targetJsonArray);
                } else if (ContextCompat.checkSelfPermission(context, "android.permission.POST_NOTIFICATIONS") != 0) {
                    // When the permission screen is already in front, no second request is made
                    // and posting is attempted anyway.
                    if ((ActivityKit.getInstance().getCurrentActivity() instanceof PermissionActivity)) {
                        Log.d("JPush", "handleCloudAppNotificationInternal permission is requesting, try post");
                        handleCloudAppNotificationInternal(context, targetJsonArray);
                    } else {
                        // The anonymous callback can only capture an effectively final local, and
                        // targetJsonArray is assigned in more than one place.
                        JSONArray finalJsonArray = targetJsonArray;
                        PermissionManager.getInstance().request(context, false, new PermissionCallback() {
                            @Override
                            public void onPermissionResult(String[] permissions, String[] permissionGroups, boolean isRequestPermission) {
                                // Posts only when the result's permissions include
                                // POST_NOTIFICATIONS. Any other result only logs a denial.
                                if (permissions != null && Arrays.asList(permissions).contains("android.permission.POST_NOTIFICATIONS")) {
                                    JPushCustomMessageHandler.this.handleCloudAppNotificationInternal(context, finalJsonArray);
                                    return;
                                }
                                Log.d("JPush", "handleCloudAppNotificationInternal permission is denied");
                            }
                        }, "android.permission.POST_NOTIFICATIONS");
                    }
                } else {
                    // Reached when the permission is already granted.
                    Log.d("JPush", "have not post notification permission, try post");
                    handleCloudAppNotificationInternal(context, targetJsonArray);
                }
            } else {
                Log.d("JPush", "ignore handleCloudAppNotification jsonArray is " + targetJsonArray);
            }
        }
    }
}
