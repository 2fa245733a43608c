// Stand-in for the Tencent IM client SDK (com.tencent.imsdk.v2), whose served build needs native
// code and Tencent's servers: a device of the in-memory IM (see ImServer). getInstance() is this
// app's device; another device (a second phone, e.g. a test's second user) is made with the
// constructor. Replies and events come on the main thread, after the call, as the SDK's do.
package com.tencent.imsdk.v2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class V2TIMManager {
    public static final int V2TIM_STATUS_LOGINED = 1;
    public static final int V2TIM_STATUS_LOGINING = 2;
    public static final int V2TIM_STATUS_LOGOUT = 3;

    private static final V2TIMManager INSTANCE = new V2TIMManager();

    private String loginUser;
    private int loginStatus = V2TIM_STATUS_LOGOUT;
    private V2TIMSDKListener sdkListener;
    V2TIMConversationListener conversationListener;
    final List<V2TIMAdvancedMsgListener> msgListeners = new ArrayList<>();
    private final V2TIMMessageManager messageManager = new V2TIMMessageManager(this);
    private final V2TIMConversationManager conversationManager = new V2TIMConversationManager(this);
    private final V2TIMFriendshipManager friendshipManager = new V2TIMFriendshipManager(this);
    private final V2TIMGroupManager groupManager = new V2TIMGroupManager(this);
    private final V2TIMOfflinePushManager offlinePushManager = new V2TIMOfflinePushManager(this);

    public static V2TIMManager getInstance() {
        return INSTANCE;
    }

    public static V2TIMMessageManager getMessageManager() {
        return INSTANCE.messageManager;
    }

    public static V2TIMConversationManager getConversationManager() {
        return INSTANCE.conversationManager;
    }

    public static V2TIMFriendshipManager getFriendshipManager() {
        return INSTANCE.friendshipManager;
    }

    public static V2TIMGroupManager getGroupManager() {
        return INSTANCE.groupManager;
    }

    public static V2TIMOfflinePushManager getOfflinePushManager() {
        return INSTANCE.offlinePushManager;
    }

    /**
     * Sets up this device as an app process starts: signed out, with no listeners but listener,
     * which hears of its sign-in being ended elsewhere.
     */
    public boolean initSDK(Context context, V2TIMSDKListener listener) {
        if (loginUser != null) ImServer.logout(loginUser, this);
        loginUser = null;
        loginStatus = V2TIM_STATUS_LOGOUT;
        conversationListener = null;
        msgListeners.clear();
        sdkListener = listener;
        return true;
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** The signed-in user, or null for a call made signed out (which then fails with 6014). */
    String user(V2TIMCallback callback) {
        if (loginUser == null && callback != null) post(() -> callback.onError(6014, "not logged in"));
        return loginUser;
    }

    <T> String user(V2TIMValueCallback<T> callback) {
        if (loginUser == null && callback != null) post(() -> callback.onError(6014, "not logged in"));
        return loginUser;
    }

    static void succeed(V2TIMCallback callback, boolean done, int code, String desc) {
        if (callback != null) post(() -> {
            if (done) callback.onSuccess();
            else callback.onError(code, desc);
        });
    }

    static <T> void reply(V2TIMValueCallback<T> callback, T value, int code, String desc) {
        if (callback != null) post(() -> {
            if (value != null) callback.onSuccess(value);
            else callback.onError(code, desc);
        });
    }

    /**
     * Signs userID in; a user already online on another device is signed out there. A device
     * signed in as another user signs that one out first. The sig must not be empty.
     */
    public void login(String userID, String userSig, V2TIMCallback callback) {
        if (userID == null || userID.isEmpty() || userSig == null || userSig.isEmpty()) {
            succeed(callback, false, 70001, "userSig is empty");
            return;
        }
        if (loginUser != null && !loginUser.equals(userID)) ImServer.logout(loginUser, this);
        loginUser = userID;
        loginStatus = V2TIM_STATUS_LOGINED;
        V2TIMManager before = ImServer.login(userID, this);
        if (before != null) before.kicked();
        succeed(callback, true, 0, null);
    }

    private void kicked() {
        loginUser = null;
        loginStatus = V2TIM_STATUS_LOGOUT;
        if (sdkListener != null) post(sdkListener::onKickedOffline);
    }

    public void logout(V2TIMCallback callback) {
        if (loginUser != null) ImServer.logout(loginUser, this);
        loginUser = null;
        loginStatus = V2TIM_STATUS_LOGOUT;
        succeed(callback, true, 0, null);
    }

    public String getLoginUser() {
        return loginUser;
    }

    public int getLoginStatus() {
        return loginStatus;
    }

    public void getUsersInfo(List<String> userIDList, V2TIMValueCallback<List<V2TIMUserFullInfo>> callback) {
        List<V2TIMUserFullInfo> list = new ArrayList<>();
        for (String userID : userIDList) list.add(ImServer.profile(userID));
        reply(callback, list, 0, null);
    }

    public void setSelfInfo(V2TIMUserFullInfo info, V2TIMCallback callback) {
        String user = user(callback);
        if (user == null) return;
        ImServer.setProfile(user, info);
        succeed(callback, true, 0, null);
    }

    /** Sends a text to userID from this device's user. */
    public String sendC2CTextMessage(String text, String userID, V2TIMValueCallback<V2TIMMessage> callback) {
        V2TIMMessage message = messageManager.createTextMessage(text);
        messageManager.sendMessage(message, userID, null, callback);
        return message.msgID;
    }

    /** Sends custom data (the app's JSON) to userID from this device's user. */
    public String sendC2CCustomMessage(byte[] customData, String userID, V2TIMValueCallback<V2TIMMessage> callback) {
        V2TIMMessage message = messageManager.createCustomMessage(customData);
        messageManager.sendMessage(message, userID, null, callback);
        return message.msgID;
    }

    /** Creates a group owned by this device's user; its id comes back (a new one when groupID is empty). */
    public void createGroup(String groupType, String groupID, String groupName, V2TIMValueCallback<String> callback) {
        String user = user(callback);
        if (user == null) return;
        reply(callback, ImServer.createGroup(user, groupID, groupName), 10021, "group id in use");
    }

    public void joinGroup(String groupID, String message, V2TIMCallback callback) {
        String user = user(callback);
        if (user == null) return;
        succeed(callback, ImServer.join(user, groupID), 10010, "no such group");
    }

    public void quitGroup(String groupID, V2TIMCallback callback) {
        String user = user(callback);
        if (user == null) return;
        succeed(callback, ImServer.quit(user, groupID), 10009, "the owner can't quit the group");
    }

    // events from the server, for the signed-in user

    void conversationChanged(V2TIMConversation conversation, boolean isNew) {
        post(() -> {
            List<V2TIMConversation> list = new ArrayList<>();
            list.add(conversation);
            V2TIMConversationListener listener = conversationListener;
            if (listener == null) return;
            if (isNew) listener.onNewConversation(list);
            else listener.onConversationChanged(list);
        });
    }

    void messageReceived(V2TIMMessage message) {
        post(() -> {
            for (V2TIMAdvancedMsgListener listener : new ArrayList<>(msgListeners)) listener.onRecvNewMessage(message);
        });
    }
}
