// Stand-in for Tencent's IM cloud, which the served IM SDK (native code) talks to and which can't
// be had here: the in-memory server of the IM stand-in. It holds every user of this process
// (accounts exist from their first use), their friends and friend requests, their conversations
// with each user's own copy of every message, and the groups. Each V2TIMManager is a device that
// signs one user in; a user is online on one device at a time. The portal stand-in uses the
// public methods as the IM's server API (the group operations of the app's server).
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ImServer {

    static final class Account {
        final String userID;
        String nickName;
        String faceUrl;
        final Map<String, String> friends = new LinkedHashMap<>(); // id -> remark
        final Map<String, V2TIMFriendApplication> applications = new LinkedHashMap<>(); // from -> request
        final Map<String, Conv> conversations = new LinkedHashMap<>(); // conversation id -> conversation
        V2TIMManager device;
        V2TIMOfflinePushConfig pushConfig;

        Account(String userID) {
            this.userID = userID;
        }
    }

    static final class Conv {
        final String userID;
        final String groupID;
        final List<V2TIMMessage> messages = new ArrayList<>();
        int unread;

        Conv(String userID, String groupID) {
            this.userID = userID;
            this.groupID = groupID;
        }
    }

    static final class Group {
        final String groupID;
        String name;
        final String owner;
        final Map<String, String> members = new LinkedHashMap<>(); // id -> name card

        Group(String groupID, String name, String owner) {
            this.groupID = groupID;
            this.name = name;
            this.owner = owner;
        }
    }

    private static final Map<String, Account> accounts = new LinkedHashMap<>();
    private static final Map<String, Group> groups = new LinkedHashMap<>();
    private static long nextId = 1;

    private ImServer() {
    }

    static synchronized Account account(String userID) {
        return accounts.computeIfAbsent(userID, Account::new);
    }

    static synchronized String newId(String prefix) {
        return prefix + (nextId++);
    }

    // ---- sign-in

    /** Signs userID in on device; the device it was online on before is signed out and told so. */
    static synchronized V2TIMManager login(String userID, V2TIMManager device) {
        Account account = account(userID);
        V2TIMManager before = account.device;
        account.device = device;
        return before == device ? null : before;
    }

    static synchronized void logout(String userID, V2TIMManager device) {
        Account account = account(userID);
        if (account.device == device) account.device = null;
    }

    static synchronized V2TIMUserFullInfo profile(String userID) {
        Account account = account(userID);
        V2TIMUserFullInfo info = new V2TIMUserFullInfo();
        info.userID = userID;
        info.nickName = account.nickName;
        info.faceUrl = account.faceUrl;
        return info;
    }

    static synchronized void setProfile(String userID, V2TIMUserFullInfo info) {
        Account account = account(userID);
        if (info.nickName != null) account.nickName = info.nickName;
        if (info.faceUrl != null) account.faceUrl = info.faceUrl;
    }

    static synchronized void setPushConfig(String userID, V2TIMOfflinePushConfig config) {
        account(userID).pushConfig = config;
    }

    // ---- friends

    static synchronized V2TIMFriendOperationResult addFriend(String from, V2TIMFriendAddApplication application) {
        Account asker = account(from);
        String to = application.userID;
        if (asker.friends.containsKey(to)) {
            return new V2TIMFriendOperationResult(to, 30001, "Err_SNS_FriendAdd_Friend_Exist");
        }
        V2TIMFriendApplication request = new V2TIMFriendApplication();
        request.userID = from;
        request.nickname = asker.nickName;
        request.faceUrl = asker.faceUrl;
        request.addWording = application.addWording;
        request.addSource = application.addSource;
        account(to).applications.put(from, request);
        // every user here asks to confirm a request first
        return new V2TIMFriendOperationResult(to, 30539, "Err_SNS_FriendAdd_Need_Confirm");
    }

    static synchronized List<V2TIMFriendApplication> applications(String userID) {
        return new ArrayList<>(account(userID).applications.values());
    }

    /** Answers the request from application's user: accepted, both are friends; either way it is gone. */
    static synchronized V2TIMFriendOperationResult answer(String userID, String from, boolean accept) {
        Account account = account(userID);
        if (account.applications.remove(from) == null) {
            return new V2TIMFriendOperationResult(from, 30614, "Err_SNS_FriendResponse_No_Request");
        }
        if (accept) {
            account.friends.putIfAbsent(from, "");
            account(from).friends.putIfAbsent(userID, "");
        }
        return new V2TIMFriendOperationResult(from, 0, "");
    }

    static synchronized List<V2TIMFriendInfo> friends(String userID) {
        List<V2TIMFriendInfo> list = new ArrayList<>();
        for (Map.Entry<String, String> friend : account(userID).friends.entrySet()) {
            V2TIMFriendInfo info = new V2TIMFriendInfo();
            info.userID = friend.getKey();
            info.friendRemark = friend.getValue();
            info.userProfile = profile(friend.getKey());
            list.add(info);
        }
        return list;
    }

    static synchronized boolean setRemark(String userID, String friend, String remark) {
        Map<String, String> friends = account(userID).friends;
        if (!friends.containsKey(friend)) return false;
        friends.put(friend, remark == null ? "" : remark);
        return true;
    }

    // ---- conversations and messages

    private static String showName(Account owner, Conv conv) {
        if (conv.groupID != null) {
            Group group = groups.get(conv.groupID);
            return group == null ? conv.groupID : group.name;
        }
        String remark = owner.friends.get(conv.userID);
        if (remark != null && !remark.isEmpty()) return remark;
        String nick = account(conv.userID).nickName;
        return nick == null || nick.isEmpty() ? conv.userID : nick;
    }

    private static V2TIMConversation snapshot(Account owner, Conv conv) {
        V2TIMMessage last = conv.messages.isEmpty() ? null : conv.messages.get(conv.messages.size() - 1);
        return new V2TIMConversation(conv.groupID == null ? V2TIMConversation.V2TIM_C2C : V2TIMConversation.V2TIM_GROUP,
                conv.userID, conv.groupID, showName(owner, conv),
                conv.groupID == null ? account(conv.userID).faceUrl : null, last, conv.unread);
    }

    /** userID's conversations, the latest message first. */
    static synchronized List<V2TIMConversation> conversations(String userID) {
        Account account = account(userID);
        List<Conv> list = new ArrayList<>(account.conversations.values());
        list.sort((a, b) -> Long.compare(lastTime(b), lastTime(a)));
        List<V2TIMConversation> result = new ArrayList<>();
        for (Conv conv : list) result.add(snapshot(account, conv));
        return result;
    }

    private static long lastTime(Conv conv) {
        return conv.messages.isEmpty() ? 0 : conv.messages.get(conv.messages.size() - 1).timestamp;
    }

    static synchronized boolean deleteConversation(String userID, String conversationID) {
        return account(userID).conversations.remove(conversationID) != null;
    }

    /** The last count messages of a conversation, the latest first. */
    static synchronized List<V2TIMMessage> history(String userID, String conversationID, int count) {
        List<V2TIMMessage> list = new ArrayList<>();
        Conv conv = account(userID).conversations.get(conversationID);
        if (conv != null) {
            for (int i = conv.messages.size() - 1; i >= 0 && list.size() < count; i--) list.add(conv.messages.get(i));
        }
        return list;
    }

    static synchronized void markRead(String userID, String conversationID) {
        Conv conv = account(userID).conversations.get(conversationID);
        if (conv != null && conv.unread > 0) {
            conv.unread = 0;
            Account account = account(userID);
            if (account.device != null) account.device.conversationChanged(snapshot(account, conv), false);
        }
    }

    static synchronized boolean deleteMessage(String userID, V2TIMMessage message) {
        String conversationID = message.groupID != null ? "group_" + message.groupID : "c2c_" + message.userID;
        Conv conv = account(userID).conversations.get(conversationID);
        return conv != null && conv.messages.removeIf(m -> m.msgID.equals(message.msgID));
    }

    /**
     * Sends message from sender to the user receiver or to the members of group groupID: each
     * gets a copy in their conversation, and their online device hears of it. Returns the
     * sender's copy, or null when the group is not there or the sender is not in it.
     */
    static synchronized V2TIMMessage send(String sender, V2TIMMessage message, String receiver, String groupID) {
        Account from = account(sender);
        message.msgID = newId("msg-");
        message.sender = sender;
        message.nickName = from.nickName;
        message.faceUrl = from.faceUrl;
        message.timestamp = System.currentTimeMillis() / 1000;
        Collection<String> owners;
        if (groupID != null) {
            Group group = groups.get(groupID);
            if (group == null || !group.members.containsKey(sender)) return null;
            message.groupID = groupID;
            owners = new ArrayList<>(group.members.keySet());
        } else {
            message.userID = receiver;
            owners = new ArrayList<>();
            owners.add(sender);
            if (!receiver.equals(sender)) owners.add(receiver);
        }
        V2TIMMessage own = null;
        for (String owner : owners) {
            V2TIMMessage copy = message.copyFor(owner);
            if (copy.self) own = copy;
            deliver(account(owner), copy);
        }
        return own;
    }

    private static void deliver(Account owner, V2TIMMessage copy) {
        String conversationID = copy.groupID != null ? "group_" + copy.groupID : "c2c_" + copy.userID;
        Conv conv = owner.conversations.get(conversationID);
        boolean isNew = conv == null;
        if (isNew) {
            conv = new Conv(copy.groupID == null ? copy.userID : null, copy.groupID);
            owner.conversations.put(conversationID, conv);
        }
        conv.messages.add(copy);
        if (!copy.self) conv.unread++;
        if (owner.device != null) {
            owner.device.conversationChanged(snapshot(owner, conv), isNew);
            if (!copy.self) owner.device.messageReceived(copy);
        }
    }

    // ---- groups

    static synchronized String createGroup(String owner, String groupID, String name) {
        String id = groupID == null || groupID.isEmpty() ? newId("@TGS#") : groupID;
        if (groups.containsKey(id)) return null;
        Group group = new Group(id, name, owner);
        group.members.put(owner, "");
        groups.put(id, group);
        return id;
    }

    static synchronized boolean join(String userID, String groupID) {
        Group group = groups.get(groupID);
        if (group == null) return false;
        group.members.putIfAbsent(userID, "");
        return true;
    }

    /** userID leaves the group; the owner can't (they dismiss it). */
    static synchronized boolean quit(String userID, String groupID) {
        Group group = groups.get(groupID);
        if (group == null || group.owner.equals(userID)) return false;
        return group.members.remove(userID) != null;
    }

    static synchronized List<V2TIMGroupInfo> joinedGroups(String userID) {
        List<V2TIMGroupInfo> list = new ArrayList<>();
        for (Group group : groups.values()) {
            if (group.members.containsKey(userID)) list.add(groupInfo(group.groupID));
        }
        return list;
    }

    static synchronized boolean rename(String userID, String groupID, String name) {
        Group group = groups.get(groupID);
        if (group == null || !group.members.containsKey(userID) || name == null) return false;
        group.name = name;
        return true;
    }

    static synchronized boolean setNameCard(String groupID, String userID, String nameCard) {
        Group group = groups.get(groupID);
        if (group == null || !group.members.containsKey(userID)) return false;
        group.members.put(userID, nameCard == null ? "" : nameCard);
        return true;
    }

    /** A group's profile, or null when there is no such group. */
    public static synchronized V2TIMGroupInfo groupInfo(String groupID) {
        Group group = groups.get(groupID);
        if (group == null) return null;
        V2TIMGroupInfo info = new V2TIMGroupInfo();
        info.groupID = group.groupID;
        info.groupName = group.name;
        info.owner = group.owner;
        info.memberCount = group.members.size();
        return info;
    }

    /** A group's members in the order they joined, the owner first; null when there is no such group. */
    public static synchronized List<V2TIMGroupMemberFullInfo> groupMembers(String groupID) {
        Group group = groups.get(groupID);
        if (group == null) return null;
        List<V2TIMGroupMemberFullInfo> list = new ArrayList<>();
        for (Map.Entry<String, String> member : group.members.entrySet()) {
            Account account = account(member.getKey());
            V2TIMGroupMemberFullInfo info = new V2TIMGroupMemberFullInfo();
            info.userID = member.getKey();
            info.nickName = account.nickName;
            info.faceUrl = account.faceUrl;
            info.nameCard = member.getValue();
            list.add(info);
        }
        return list;
    }

    /** Adds users to a group; false when there is no such group. */
    public static synchronized boolean addGroupMembers(String groupID, List<String> userIDs) {
        Group group = groups.get(groupID);
        if (group == null) return false;
        for (String userID : userIDs) group.members.putIfAbsent(userID, "");
        return true;
    }

    /** Removes members (never the owner) from a group; false when there is no such group. */
    public static synchronized boolean deleteGroupMembers(String groupID, List<String> userIDs) {
        Group group = groups.get(groupID);
        if (group == null) return false;
        for (String userID : userIDs) {
            if (!userID.equals(group.owner)) group.members.remove(userID);
        }
        return true;
    }

    /** Dismisses a group; false when there is no such group. */
    public static synchronized boolean destroyGroup(String groupID) {
        return groups.remove(groupID) != null;
    }
}
