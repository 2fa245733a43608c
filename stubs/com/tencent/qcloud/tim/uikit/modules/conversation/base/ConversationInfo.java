// Stand-in for TUIKit (see TUIKit): a row of the conversation list.
package com.tencent.qcloud.tim.uikit.modules.conversation.base;

import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMMessage;

public class ConversationInfo {
    /** An IM conversation; 2 is a row the app adds itself. */
    public static final int TYPE_COMMON = 1;
    public static final int TYPE_CUSTOM = 2;

    private final String id;
    private final String conversationId;
    private final boolean group;
    private final String title;
    private final String iconUrl;
    private final V2TIMMessage lastMessage;
    private final int unRead;
    private final boolean top;

    public ConversationInfo(V2TIMConversation conversation, boolean top) {
        group = conversation.getType() == V2TIMConversation.V2TIM_GROUP;
        id = group ? conversation.getGroupID() : conversation.getUserID();
        conversationId = conversation.getConversationID();
        title = conversation.getShowName();
        iconUrl = conversation.getFaceUrl();
        lastMessage = conversation.getLastMessage();
        unRead = conversation.getUnreadCount();
        this.top = top;
    }

    public int getType() {
        return TYPE_COMMON;
    }

    /** The other user's id, or the group's. */
    public String getId() {
        return id;
    }

    public String getConversationId() {
        return conversationId;
    }

    public boolean isGroup() {
        return group;
    }

    public String getTitle() {
        return title;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    /** The last message, or null. */
    public V2TIMMessage getLastMessage() {
        return lastMessage;
    }

    public int getUnRead() {
        return unRead;
    }

    public boolean isTop() {
        return top;
    }
}
