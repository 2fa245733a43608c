// Stand-in for the Tencent IM client SDK (see ImServer): the signed-in user's conversations.
package com.tencent.imsdk.v2;

import java.util.List;

public class V2TIMConversationManager {
    private final V2TIMManager device;

    V2TIMConversationManager(V2TIMManager device) {
        this.device = device;
    }

    /** All conversations, the one with the latest message first. */
    public void getConversationList(V2TIMValueCallback<List<V2TIMConversation>> callback) {
        String user = device.user(callback);
        if (user == null) return;
        V2TIMManager.reply(callback, ImServer.conversations(user), 0, null);
    }

    /** Deletes a conversation and the user's copies of its messages. */
    public void deleteConversation(String conversationID, V2TIMCallback callback) {
        String user = device.user(callback);
        if (user == null) return;
        V2TIMManager.succeed(callback, ImServer.deleteConversation(user, conversationID), 6004, "no such conversation");
    }

    public void setConversationListener(V2TIMConversationListener listener) {
        device.conversationListener = listener;
    }
}
