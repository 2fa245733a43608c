// Stand-in for the Tencent IM client SDK (see ImServer): making, sending and reading messages.
package com.tencent.imsdk.v2;

import java.nio.charset.StandardCharsets;
import java.util.List;

public class V2TIMMessageManager {
    private final V2TIMManager device;

    V2TIMMessageManager(V2TIMManager device) {
        this.device = device;
    }

    public V2TIMMessage createTextMessage(String text) {
        V2TIMMessage message = new V2TIMMessage(V2TIMMessage.V2TIM_ELEM_TYPE_TEXT);
        message.textElem = new V2TIMTextElem(text);
        return message;
    }

    public V2TIMMessage createCustomMessage(byte[] data) {
        V2TIMMessage message = new V2TIMMessage(V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM);
        message.customElem = new V2TIMCustomElem(data == null ? "".getBytes(StandardCharsets.UTF_8) : data);
        return message;
    }

    public V2TIMMessage createImageMessage(String imagePath) {
        V2TIMMessage message = new V2TIMMessage(V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE);
        message.imageElem = new V2TIMImageElem(imagePath);
        return message;
    }

    public V2TIMMessage createVideoMessage(String videoFilePath, int duration, String snapshotPath) {
        V2TIMMessage message = new V2TIMMessage(V2TIMMessage.V2TIM_ELEM_TYPE_VIDEO);
        message.videoElem = new V2TIMVideoElem(videoFilePath, snapshotPath, duration);
        return message;
    }

    /**
     * Sends message to the user receiver, or to the group groupID when that is set; the sender's
     * copy comes back. A group that is not there, or that the user is not in, fails with 10007.
     */
    public void sendMessage(V2TIMMessage message, String receiver, String groupID, V2TIMValueCallback<V2TIMMessage> callback) {
        String user = device.user(callback);
        if (user == null) return;
        V2TIMManager.reply(callback, ImServer.send(user, message, receiver, groupID), 10007, "not a member of the group");
    }

    /** The last count messages with userID, the latest first. */
    public void getC2CHistoryMessageList(String userID, int count, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        String user = device.user(callback);
        if (user == null) return;
        V2TIMManager.reply(callback, ImServer.history(user, "c2c_" + userID, count), 0, null);
    }

    public void getGroupHistoryMessageList(String groupID, int count, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        String user = device.user(callback);
        if (user == null) return;
        V2TIMManager.reply(callback, ImServer.history(user, "group_" + groupID, count), 0, null);
    }

    public void markC2CMessageAsRead(String userID, V2TIMCallback callback) {
        String user = device.user(callback);
        if (user == null) return;
        ImServer.markRead(user, "c2c_" + userID);
        V2TIMManager.succeed(callback, true, 0, null);
    }

    public void markGroupMessageAsRead(String groupID, V2TIMCallback callback) {
        String user = device.user(callback);
        if (user == null) return;
        ImServer.markRead(user, "group_" + groupID);
        V2TIMManager.succeed(callback, true, 0, null);
    }

    /** Deletes the user's own copy of a message. */
    public void deleteMessageFromLocalStorage(V2TIMMessage message, V2TIMCallback callback) {
        String user = device.user(callback);
        if (user == null) return;
        V2TIMManager.succeed(callback, ImServer.deleteMessage(user, message), 6004, "no such message");
    }

    public void addAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        if (!device.msgListeners.contains(listener)) device.msgListeners.add(listener);
    }

    public void removeAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        device.msgListeners.remove(listener);
    }
}
