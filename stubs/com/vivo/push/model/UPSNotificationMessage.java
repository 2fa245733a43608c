// Stand-in for vivo push (see OpenClientPushMessageReceiver): a notification that was tapped.
package com.vivo.push.model;

public class UPSNotificationMessage {
    private String content;

    public String getContent() {
        return content;
    }

    @Override
    public String toString() {
        return "UPSNotificationMessage{content=" + content + "}";
    }
}
