package com.sq.cloudui.jpush;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * One "cloud app" notification of a push message: its texts, and the phone (deviceId) and app
 * (pkg) it opens.
 */
public class CloudAppNotificationBean implements Serializable {

    private String title;
    private String message;
    private long receiveTime;
    private String deviceId;
    private String pkg;

    public static CloudAppNotificationBean fromJson(JSONObject json) throws JSONException {
        CloudAppNotificationBean bean = new CloudAppNotificationBean();
        bean.title = json.getString("title");
        bean.message = json.getString("message");
        bean.receiveTime = json.optLong("receiveTime");
        bean.deviceId = json.optString("deviceId");
        bean.pkg = json.optString("pkg");
        return bean;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public long getReceiveTime() {
        return receiveTime;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getPkg() {
        return pkg;
    }
}
