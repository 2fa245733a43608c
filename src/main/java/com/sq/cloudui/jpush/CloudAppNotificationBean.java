package com.sq.cloudui.jpush;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * One "cloud app" notification of a push message.
 */
public class CloudAppNotificationBean implements Serializable {

    private String title;
    private String message;
    private long receiveTime;

    public static CloudAppNotificationBean fromJson(JSONObject json) throws JSONException {
        CloudAppNotificationBean bean = new CloudAppNotificationBean();
        bean.title = json.getString("title");
        bean.message = json.getString("message");
        bean.receiveTime = json.optLong("receiveTime");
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
}
