// Stand-in for the Tencent IM client SDK (see ImServer): the signed-in user's friends and friend
// requests. Every user asks to confirm a request, so adding a friend waits for them (30539).
package com.tencent.imsdk.v2;

import java.util.List;

public class V2TIMFriendshipManager {
    private final V2TIMManager device;

    V2TIMFriendshipManager(V2TIMManager device) {
        this.device = device;
    }

    public void getFriendList(V2TIMValueCallback<List<V2TIMFriendInfo>> callback) {
        String user = device.user(callback);
        if (user == null) return;
        V2TIMManager.reply(callback, ImServer.friends(user), 0, null);
    }

    public void addFriend(V2TIMFriendAddApplication application, V2TIMValueCallback<V2TIMFriendOperationResult> callback) {
        String user = device.user(callback);
        if (user == null) return;
        V2TIMManager.reply(callback, ImServer.addFriend(user, application), 0, null);
    }

    public void getFriendApplicationList(V2TIMValueCallback<V2TIMFriendApplicationResult> callback) {
        String user = device.user(callback);
        if (user == null) return;
        V2TIMManager.reply(callback, new V2TIMFriendApplicationResult(ImServer.applications(user)), 0, null);
    }

    public void acceptFriendApplication(V2TIMFriendApplication application, int responseType,
                                        V2TIMValueCallback<V2TIMFriendOperationResult> callback) {
        String user = device.user(callback);
        if (user == null) return;
        V2TIMManager.reply(callback, ImServer.answer(user, application.userID, true), 0, null);
    }

    public void refuseFriendApplication(V2TIMFriendApplication application,
                                        V2TIMValueCallback<V2TIMFriendOperationResult> callback) {
        String user = device.user(callback);
        if (user == null) return;
        V2TIMManager.reply(callback, ImServer.answer(user, application.userID, false), 0, null);
    }

    /** Sets the remark of a friend (the info's user). */
    public void setFriendInfo(V2TIMFriendInfo info, V2TIMCallback callback) {
        String user = device.user(callback);
        if (user == null) return;
        V2TIMManager.succeed(callback, ImServer.setRemark(user, info.userID, info.friendRemark), 30001, "not a friend");
    }
}
