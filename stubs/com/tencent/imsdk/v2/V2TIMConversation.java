// Stand-in for the Tencent IM client SDK (see ImServer): one user's conversation with another user
// (C2C) or in a group, with its last message and unread count.
package com.tencent.imsdk.v2;

public class V2TIMConversation {
    public static final int V2TIM_C2C = 1;
    public static final int V2TIM_GROUP = 2;

    private final int type;
    private final String userID;
    private final String groupID;
    private final String showName;
    private final String faceUrl;
    private final V2TIMMessage lastMessage;
    private final int unreadCount;

    V2TIMConversation(int type, String userID, String groupID, String showName, String faceUrl,
                      V2TIMMessage lastMessage, int unreadCount) {
        this.type = type;
        this.userID = userID;
        this.groupID = groupID;
        this.showName = showName;
        this.faceUrl = faceUrl;
        this.lastMessage = lastMessage;
        this.unreadCount = unreadCount;
    }

    /** "c2c_" and the other user's id, or "group_" and the group's id. */
    public String getConversationID() {
        return type == V2TIM_C2C ? "c2c_" + userID : "group_" + groupID;
    }

    public int getType() {
        return type;
    }

    public String getUserID() {
        return userID;
    }

    public String getGroupID() {
        return groupID;
    }

    /** The friend remark, else the nickname, else the id; a group's name. */
    public String getShowName() {
        return showName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public V2TIMMessage getLastMessage() {
        return lastMessage;
    }

    public int getUnreadCount() {
        return unreadCount;
    }
}
