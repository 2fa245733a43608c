// Part of the portal stand-in (see PortalServer): the messages area. The group endpoints take a
// JSON body and act on the IM stand-in's groups (com.tencent.imsdk.v2.ImServer) for a signed-in
// member of the group: its info and members, adding members, and for its owner removing members
// and disbanding it. The user search finds members by phone or nickname for adding friends.
package portal;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.imsdk.v2.ImServer;
import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Messages {
    private final Users users;

    Messages(PortalServer portal) {
        users = portal.users;
        portal.route("group/info", null, r -> inGroup(r, "GroupIdList", this::info));
        portal.route("group/members", null, r -> inGroup(r, "GroupId", (json, me, id) -> PortalServer.ok("", members(id))));
        portal.route("group/addMembers", null, r -> inGroup(r, "GroupId", (json, me, id) -> {
            List<String> add = new ArrayList<>();
            for (JsonElement member : json.getAsJsonArray("MemberList")) add.add(member.getAsJsonObject().get("Member_Account").getAsString());
            ImServer.addGroupMembers(id, add);
            return PortalServer.ok("添加成功", null);
        }));
        portal.route("group/deleteMembers", null, r -> inGroup(r, "GroupId", (json, me, id) -> {
            if (!ImServer.groupInfo(id).getOwner().equals(me)) return PortalServer.fail("0", "只有群主可以删除成员");
            List<String> delete = new ArrayList<>();
            for (JsonElement member : json.getAsJsonArray("MemberToDel_Account")) delete.add(member.getAsString());
            ImServer.deleteGroupMembers(id, delete);
            return PortalServer.ok("删除成功", null);
        }));
        portal.route("group/disband", null, r -> inGroup(r, "GroupId", (json, me, id) -> {
            if (!ImServer.groupInfo(id).getOwner().equals(me)) return PortalServer.fail("0", "只有群主可以解散群聊");
            ImServer.destroyGroup(id);
            return PortalServer.ok("群聊已解散", null);
        }));
        portal.route("im/searchUser", new String[]{"keyword", "pageNo", "pageSize"}, this::search);
    }

    private interface GroupHandler {
        PortalServer.Reply handle(JsonObject json, String me, String groupId);
    }

    /**
     * Runs handler for the signed-in member and the group named by the body's field (a group id,
     * or the first of a list of them) when they are in that group.
     */
    private PortalServer.Reply inGroup(PortalServer.Request r, String field, GroupHandler handler) {
        Users.Member member = users.signedIn(r.token);
        if (member == null) return PortalServer.fail("0", "请先登录");
        JsonObject json;
        String groupId;
        try {
            json = JsonParser.parseString(r.body).getAsJsonObject();
            JsonElement id = json.get(field);
            groupId = (id.isJsonArray() ? ((JsonArray) id).get(0) : id).getAsString();
        } catch (RuntimeException e) {
            return PortalServer.fail("0", "参数错误");
        }
        List<V2TIMGroupMemberFullInfo> members = ImServer.groupMembers(groupId);
        if (members == null) return PortalServer.fail("0", "群聊不存在");
        if (members.stream().noneMatch(m -> m.getUserID().equals(member.uid))) return PortalServer.fail("0", "您不在该群聊中");
        return handler.handle(json, member.uid, groupId);
    }

    private PortalServer.Reply info(JsonObject json, String me, String groupId) {
        V2TIMGroupInfo group = ImServer.groupInfo(groupId);
        Map<String, Object> info = new HashMap<>();
        info.put("groupId", groupId);
        info.put("name", group.getGroupName());
        info.put("owner_Account", group.getOwner());
        info.put("memberList", members(groupId));
        List<Object> list = new ArrayList<>();
        list.add(info);
        return PortalServer.ok("", list);
    }

    private List<Map<String, String>> members(String groupId) {
        List<Map<String, String>> list = new ArrayList<>();
        for (V2TIMGroupMemberFullInfo member : ImServer.groupMembers(groupId)) {
            Map<String, String> row = new HashMap<>();
            row.put("member_Account", member.getUserID());
            row.put("nameCard", member.getNameCard());
            row.put("nickName", member.getNickName());
            row.put("headerImg", member.getFaceUrl());
            list.add(row);
        }
        return list;
    }

    /** One page (pageNo from 1) of the members found. */
    private PortalServer.Reply search(PortalServer.Request r) {
        if (users.signedIn(r.token) == null) return PortalServer.fail("0", "请先登录");
        int pageNo;
        int pageSize;
        try {
            pageNo = Integer.parseInt(r.get("pageNo"));
            pageSize = Integer.parseInt(r.get("pageSize"));
        } catch (NumberFormatException e) {
            return PortalServer.fail("0", "参数错误");
        }
        List<Users.Member> found = users.find(r.get("keyword"));
        int from = Math.max(0, (pageNo - 1) * pageSize);
        List<Map<String, String>> page = new ArrayList<>();
        for (Users.Member member : found.subList(Math.min(from, found.size()), Math.min(from + pageSize, found.size()))) {
            Map<String, String> row = new HashMap<>();
            row.put("uid", member.uid);
            row.put("nickName", member.nickName);
            row.put("headerImg", member.headerImg);
            page.add(row);
        }
        return PortalServer.ok("", page);
    }
}
