// Stand-in for the Tencent IM client SDK (see ImServer): a friend request that reached the
// signed-in user, from userID.
package com.tencent.imsdk.v2;

public class V2TIMFriendApplication {
    /** Accept and add the asker as a friend too. */
    public static final int V2TIM_FRIEND_ACCEPT_AGREE_AND_ADD = 1;

    String userID;
    String nickname;
    String faceUrl;
    String addWording;
    String addSource;

    public String getUserID() {
        return userID;
    }

    public String getNickname() {
        return nickname;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public String getAddWording() {
        return addWording;
    }

    public String getAddSource() {
        return addSource;
    }
}
