// Stand-in for the Tencent IM client SDK (see ImServer): a group member, with the name card they
// use in the group.
package com.tencent.imsdk.v2;

public class V2TIMGroupMemberFullInfo {
    String userID;
    String nickName;
    String faceUrl;
    String nameCard;

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getNickName() {
        return nickName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public String getNameCard() {
        return nameCard;
    }

    public void setNameCard(String nameCard) {
        this.nameCard = nameCard;
    }
}
