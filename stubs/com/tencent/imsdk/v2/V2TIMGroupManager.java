// Stand-in for the Tencent IM client SDK (see ImServer): groups as the signed-in user sees them.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;

public class V2TIMGroupManager {
    private final V2TIMManager device;

    V2TIMGroupManager(V2TIMManager device) {
        this.device = device;
    }

    public void getJoinedGroupList(V2TIMValueCallback<List<V2TIMGroupInfo>> callback) {
        String user = device.user(callback);
        if (user == null) return;
        V2TIMManager.reply(callback, ImServer.joinedGroups(user), 0, null);
    }

    /** The profiles of the groups with these ids that are there. */
    public void getGroupsInfo(List<String> groupIDList, V2TIMValueCallback<List<V2TIMGroupInfo>> callback) {
        List<V2TIMGroupInfo> list = new ArrayList<>();
        for (String groupID : groupIDList) {
            V2TIMGroupInfo info = ImServer.groupInfo(groupID);
            if (info != null) list.add(info);
        }
        V2TIMManager.reply(callback, list, 0, null);
    }

    /** Renames the group of the info's id. */
    public void setGroupInfo(V2TIMGroupInfo info, V2TIMCallback callback) {
        String user = device.user(callback);
        if (user == null) return;
        V2TIMManager.succeed(callback, ImServer.rename(user, info.groupID, info.groupName), 10007, "not a member of the group");
    }

    /** All members of a group (filter and nextSeq are taken as "all, from the start"). */
    public void getGroupMemberList(String groupID, int filter, long nextSeq, V2TIMValueCallback<V2TIMGroupMemberInfoResult> callback) {
        List<V2TIMGroupMemberFullInfo> members = ImServer.groupMembers(groupID);
        V2TIMManager.reply(callback, members == null ? null : new V2TIMGroupMemberInfoResult(members), 10010, "no such group");
    }

    /** Sets a member's name card in the group. */
    public void setGroupMemberInfo(String groupID, V2TIMGroupMemberFullInfo info, V2TIMCallback callback) {
        V2TIMManager.succeed(callback, ImServer.setNameCard(groupID, info.userID, info.nameCard), 10007, "not a member of the group");
    }
}
