package com.dravivan.boxcloud.ui.to_chat_with.share_friends.bean;

import java.io.Serializable;

/** What is shared to a friend or group: the link card's title, content and link, and a message to send with it. */
public class ShareFriendsBean implements Serializable {
    private String shareTitle;
    private String shareContent;
    private String shareLink;
    private String msg = "";

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public String getShareLink() {
        return shareLink;
    }

    public void setShareLink(String shareLink) {
        this.shareLink = shareLink;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
