// Part of the sq stand-in (see SqServer): the cloud phone platform the client SDK
// (com.zallevan.client) calls at the same host. Its clientapi (/clientapi/…) acts for the user of
// the ticket whose access token a call carries (SqServer issues tickets: /api/cp/license/apply,
// or the openapi's client token); its openapi (/mo/openapi/…) and speed shield (/mo/speedShield/…,
// /sc/sample/…) are the app's, with the user named in the call. It keeps the phones' state the
// SDK changes (root, mode, the streams opened), the share rooms (a phone's room: its members, their
// control), the install black list and the speed shield reports received; it hands out the
// addresses the SDK's logs are uploaded to (SqServer keeps them).
package sqserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class CloudPlatform {

    /** The tenant the init config names (its member id), with its speed shield credentials. */
    static final long TENANT = 10086;

    private final SqServer server;
    /** phone id → its share room */
    private final Map<Long, Room> rooms = new HashMap<>();
    /** phone id → the stream last opened on it */
    private final Map<Long, JSONObject> streams = new HashMap<>();
    /** The packages no phone may install (prefixes), as tests set them. */
    public final List<String> installBlacklist = new ArrayList<>();
    /** The speed shield reports received, in order. */
    public final List<JSONObject> speedShieldReports = new ArrayList<>();

    /** A phone's share room: its members (member id → user id) and those with control. */
    public static class Room {
        public final long phoneId;
        public final String shareCode = UUID.randomUUID().toString();
        public final Map<Long, String> members = new LinkedHashMap<>();
        public final Map<Long, Boolean> control = new HashMap<>();
        public final Map<Long, Boolean> applied = new HashMap<>();

        Room(long phoneId) {
            this.phoneId = phoneId;
        }
    }

    CloudPlatform(SqServer server) {
        this.server = server;
    }

    /** The member id a user has in every room (as SqServer's phone list gives it). */
    static long memberId(String userId) {
        return Math.abs((long) userId.hashCode()) + 1;
    }

    public Room room(long phoneId) {
        synchronized (server) {
            return rooms.get(phoneId);
        }
    }

    /** Shares the phone with the user: the user joins its room (made when there is none). */
    public void share(SqServer.Phone phone, String userId) {
        synchronized (server) {
            rooms.computeIfAbsent(phone.id, Room::new).members.put(memberId(userId), userId);
            phone.sharedWith.add(userId);
        }
    }

    /** The answer to a call of the platform's, or null when the path is not one of its. */
    JSONObject route(String path, String accessToken, JSONObject args) throws JSONException {
        synchronized (server) {
            if (path.startsWith("/mo/openapi/")) {
                return openApi(path.substring(3), args);
            } else if (path.equals("/mo/speedShield/v1/check")) {
                return SqServer.reply(1, "ok", new JSONObject().put("result", args.optString("tenantId").equals(String.valueOf(TENANT))
                        && !args.optString("token").isEmpty()));
            } else if (path.equals("/sc/sample/sample/speedShield/v1/user/system/add")) {
                speedShieldReports.add(args);
                return SqServer.reply(1, "ok", true);
            } else if (!path.startsWith("/clientapi/")) {
                return null;
            }
            String userId = server.userOfTicket(accessToken);
            if (userId == null) {
                return SqServer.reply(502401, "no good ticket", null); // the client hears 502401 as a ticket gone (5021002)
            }
            if (path.startsWith("/clientapi/lang/")) {
                return SqServer.reply(1, "ok", new JSONObject().put("lang", path.split("/")[3]));
            } else if (path.startsWith("/clientapi/cp/v1/user/device/share/")) {
                return share(path.substring("/clientapi/cp/v1/user/device/share/".length()), userId, args);
            } else if (path.equals("/clientapi/member/group/blackAndWhitelist/api/list")) {
                return SqServer.reply(1, "ok", new JSONObject().put("installBlacklist", new JSONArray(installBlacklist))
                        .put("installWhitelist", new JSONArray()));
            } else if (path.equals("/clientapi/client/OBS/getLogUploadUrl")) {
                return SqServer.reply(1, "ok", new JSONObject().put("signedUrl", server.logUploadUrl(userId, args.optString("fileName"))));
            } else if (path.equals("/clientapi/cp/v1/auth/renewal/client/token")) {
                String[] ticket = server.renewTicket(accessToken);
                return SqServer.reply(1, "ok", new JSONObject().put("clientToken", ticket[0]).put("clientSecretKey", ticket[1]));
            } else if (path.equals("/clientapi/cp/v1/user/device/batch/create/task")) {
                return server.batchTask(userId, args);
            } else if (path.equals("/clientapi/cp/v1/user/device/device/app/intersect")) {
                return server.appIntersect(userId, args);
            }
            SqServer.Phone phone = usable(userId, args.optString("userDeviceId", args.optString("userPhoneId")));
            if (phone == null) {
                return SqServer.reply(0, "no such phone", null);
            }
            String call = path.replace("/cloud/game/", "/").replace("/game/", "/app/");
            switch (call) {
                case "/clientapi/cp/v1/user/phone/info":
                    return SqServer.reply(1, "ok", new JSONObject().put("deviceId", "dev-" + phone.id).put("instanceId", "ins-" + phone.id)
                            .put("bindStatus", 1).put("guajiModeStatus", 0).put("startFlowBizType", 0)
                            .put("shareStatus", rooms.containsKey(phone.id) ? 1 : 0));
                case "/clientapi/cp/v1/user/phone/check/ready":
                    return SqServer.reply(1, "ok", true);
                case "/clientapi/cp/v1/user/phone/app/apply": {
                    String pkg = args.optString("pkg");
                    if (!phone.apps.containsKey(pkg)) {
                        return SqServer.reply(0, "the app is not on the phone", null);
                    }
                    phone.runningApps.add(pkg);
                    return SqServer.reply(1, "ok", new JSONObject().put("pkg", pkg));
                }
                case "/clientapi/cp/v1/user/phone/apply/instance":
                case "/clientapi/cp/v1/user/phone/open/streaming":
                    streams.put(phone.id, stream(phone));
                    return SqServer.reply(1, "ok", streams.get(phone.id));
                case "/clientapi/cp/v1/user/phone/apply/result":
                case "/clientapi/cp/v1/user/phone/app/apply/result":
                    return SqServer.reply(1, "ok", streams.get(phone.id));
                case "/clientapi/cp/v1/user/phone/get/device/mapping":
                    return SqServer.reply(1, "ok", server.phoneAddress(phone).put("deviceId", "dev-" + phone.id));
                case "/clientapi/cp/v1/user/device/checkIsMaintenance":
                    return SqServer.reply(1, "ok", new JSONObject().put("labelType", 0));
                case "/clientapi/cp/v1/user/device/cloudPhone/root":
                    phone.rooted = args.optBoolean("isRoot");
                    return SqServer.reply(1, "ok", true);
                case "/clientapi/cp/v1/user/device/restart":
                    phone.runningApps.clear();
                    phone.reboots++;
                    return SqServer.reply(1, "ok", true);
                case "/clientapi/cp/v1/switch/phone/mode/tablet":
                case "/clientapi/cp/v1/switch/phone/mode/phone":
                    phone.mode = call.substring(call.lastIndexOf('/') + 1);
                    return SqServer.reply(1, "ok", true);
                case "/clientapi/cp/v1/switch/phone/mode/getMachineMode":
                    return SqServer.reply(1, "ok", phone.mode);
                default:
                    return null;
            }
        }
    }

    /** The openapi's calls, of the app's, for the user they name. */
    private JSONObject openApi(String path, JSONObject args) throws JSONException {
        String userId = args.optString("userId");
        switch (path) {
            case "/openapi/v1/moStartFlowConfig/getInit":
                return SqServer.reply(1, "ok", new JSONObject().put("fkTenantId", TENANT).put("channel", "sq")
                        .put("isEnableCallInstallBlackList", true).put("fireShieldTenantInfo", new JSONObject()
                                .put("appLicenseId", "sq-license").put("appKey", "sq-key").put("serverToken", "sq-server-token")
                                .put("bodySignKey", "sq-sign-key").put("tenantId", String.valueOf(TENANT))));
            case "/openapi/exchange/cp/v1/auth/client/token": {
                String[] ticket = server.issueTicket(userId);
                return ticket == null ? SqServer.reply(0, "the user is not signed in", null) : SqServer.reply(1, "ok",
                        new JSONObject().put("clientToken", ticket[0]).put("clientSecretKey", ticket[1]));
            }
            case "/openapi/v2/endpoint/user/access":
                return SqServer.reply(1, "ok", new JSONObject().put("domainInfoList",
                        new JSONArray().put(new JSONObject().put("endpointDomain", server.getUrl()))));
            case "/openapi/exchange/cp/v1/auth/getUserIdByPhoneNumber": {
                String phoneNumber = args.optString("phoneNumber");
                return server.knows(phoneNumber) ? SqServer.reply(1, "ok", new JSONObject().put("userId", phoneNumber))
                        : SqServer.reply(0, "no such user", null);
            }
            case "/openapi/exchange/cp/v1/user/phone/page": {
                JSONArray records = new JSONArray();
                for (SqServer.Phone phone : server.phones()) {
                    if (phone.ownerId.equals(userId) && records.length() < args.optInt("pageSize", 50)) {
                        records.put(new JSONObject().put("userDeviceId", phone.id).put("deviceName", phone.name));
                    }
                }
                return SqServer.reply(1, "ok", new JSONObject().put("records", records));
            }
            case "/openapi/exchange/cp/v1/user/phone/recovery": {
                SqServer.Phone phone = usable(userId, args.optString("userDeviceId"));
                if (phone == null || !phone.ownerId.equals(userId)) {
                    return SqServer.reply(0, "no such phone", null);
                }
                server.phones().remove(phone);
                rooms.remove(phone.id);
                return SqServer.reply(1, "ok", true);
            }
            case "/openapi/exchange/cp/v1/user/phone/create":
                return SqServer.reply(0, "no paid order", null);
            default:
                return null;
        }
    }

    /** The share room calls: the owner shares (by QR code or to a user), members join, ask for and get control. */
    private JSONObject share(String call, String userId, JSONObject args) throws JSONException {
        long memberId = args.optLong("userDeviceShareRoomMemberId", memberId(userId));
        Room room = call.equals("QR/code/join/room") ? byCode(args.optString("shareCode"))
                : rooms.get(args.optLong("userDeviceShareRoomId", args.optLong("userDeviceId")));
        for (Room r : rooms.values()) {
            if (room == null && (args.optString("deviceId").equals("dev-" + r.phoneId) || r.members.containsKey(memberId)
                    && args.has("userDeviceShareRoomMemberId"))) {
                room = r;
            }
        }
        if (room == null && (call.equals("QR/code/share") || call.equals("designated/share"))) {
            SqServer.Phone phone = usable(userId, args.optString("userDeviceId"));
            if (phone == null || !phone.ownerId.equals(userId)) {
                return SqServer.reply(0, "no such phone", null);
            }
            room = new Room(phone.id);
            rooms.put(phone.id, room);
        }
        if (call.equals("all/share/list")) {
            JSONArray list = new JSONArray();
            for (Room r : rooms.values()) {
                if (server.phone(r.phoneId).ownerId.equals(userId)) {
                    list.put(json(r));
                }
            }
            return SqServer.reply(1, "ok", list);
        } else if (room == null) {
            return SqServer.reply(0, "no such share room", null);
        }
        SqServer.Phone phone = server.phone(room.phoneId);
        boolean owner = phone.ownerId.equals(userId);
        switch (call) {
            case "QR/code/share":
                return SqServer.reply(1, "ok", json(room));
            case "designated/share":
            case "QR/code/join/room": {
                String member = call.equals("designated/share") ? args.optString("phoneNumber") : userId;
                if (!server.knows(member) || member.equals(phone.ownerId)) {
                    return SqServer.reply(0, "no such user", null);
                }
                room.members.put(memberId(member), member);
                phone.sharedWith.add(member);
                return SqServer.reply(1, "ok", json(room).put("userDeviceShareRoomMemberId", memberId(member)));
            }
            case "info":
            case "room/member/list":
                return owner || room.members.containsKey(memberId(userId)) ? SqServer.reply(1, "ok", json(room))
                        : SqServer.reply(0, "not in the room", null);
            case "check/ready":
                return SqServer.reply(1, "ok", room.members.containsKey(memberId));
            case "userDevice/info":
            case "open/streaming":
                if (!room.members.containsKey(memberId)) {
                    return SqServer.reply(0, "not in the room", null);
                }
                return SqServer.reply(1, "ok", call.equals("open/streaming") ? stream(phone) : new JSONObject()
                        .put("userDeviceId", phone.id).put("deviceId", "dev-" + phone.id).put("control", room.control.containsKey(memberId)));
            case "apply/permission":
                room.applied.put(memberId(userId), true);
                return SqServer.reply(1, "ok", true);
            case "cancel/share": {
                String member = room.members.remove(memberId(userId));
                phone.sharedWith.remove(member);
                return SqServer.reply(member == null ? 0 : 1, member == null ? "not in the room" : "ok", member != null);
            }
            default:
                break;
        }
        if (!owner || !(call.equals("close/room") || room.members.containsKey(memberId))) {
            return SqServer.reply(0, owner ? "no such member" : "only the owner may", null);
        }
        switch (call) {
            case "review/permission":
                room.applied.remove(memberId);
                if (!args.optBoolean("agree")) {
                    return SqServer.reply(1, "ok", false);
                }
            case "grant/permission":
                room.control.put(memberId, true);
                return SqServer.reply(1, "ok", true);
            case "cancel/permission":
            case "close/permission":
                room.control.remove(memberId);
                return SqServer.reply(1, "ok", true);
            case "kick/out/room":
                phone.sharedWith.remove(room.members.remove(memberId));
                room.control.remove(memberId);
                return SqServer.reply(1, "ok", true);
            case "close/room":
                phone.sharedWith.clear();
                rooms.remove(room.phoneId);
                return SqServer.reply(1, "ok", true);
            default:
                return null;
        }
    }

    private Room byCode(String shareCode) {
        for (Room room : rooms.values()) {
            if (room.shareCode.equals(shareCode)) {
                return room;
            }
        }
        return null;
    }

    private JSONObject json(Room room) throws JSONException {
        JSONArray members = new JSONArray();
        for (Map.Entry<Long, String> member : room.members.entrySet()) {
            members.put(new JSONObject().put("userDeviceShareRoomMemberId", member.getKey()).put("userId", member.getValue())
                    .put("control", room.control.containsKey(member.getKey())).put("applied", room.applied.containsKey(member.getKey())));
        }
        return new JSONObject().put("userDeviceShareRoomId", room.phoneId).put("shareCode", room.shareCode).put("members", members);
    }

    /** Where a phone's stream is reached: this host, the phone's box. */
    private JSONObject stream(SqServer.Phone phone) throws JSONException {
        return server.phoneAddress(phone).put("deviceId", "dev-" + phone.id).put("roomSession", UUID.randomUUID().toString());
    }

    /** The phone id names, if the user owns it or it is shared with the user. */
    private SqServer.Phone usable(String userId, String id) {
        try {
            SqServer.Phone phone = server.phone(Long.parseLong(id));
            return phone != null && (phone.ownerId.equals(userId) || phone.sharedWith.contains(userId)) ? phone : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
