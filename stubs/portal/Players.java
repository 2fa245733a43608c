// Part of the portal stand-in (see PortalServer): the player's two calls, at cloud-portal/ on the
// stand-in's host (where SQClient.Callback.getUrl() points a run). The paid status of the player's
// extra services (voice and video chat in the room) for the device a stream token was given for:
// a purchase, so "not bought" (no data) until test code buys them; and the members in that
// device's room: its owner and those who opened its shared link.
package portal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Players {
    private final PortalServer portal;
    /** Until when each device (by id) has the extra services bought. */
    private final Map<String, Long> bought = new HashMap<>();

    Players(PortalServer portal) {
        this.portal = portal;
        portal.route("/cloud-portal/member/device/ext/services/list", null, r -> {
            CloudPhones.Device d = portal.cloudPhones.streams.get(r.get("token"));
            Long end = d == null ? null : bought.get(d.deviceId);
            if (end == null || end < System.currentTimeMillis()) return PortalServer.ok("", null);
            return PortalServer.ok("", Map.of("validEndTime", end, "currentTime", System.currentTimeMillis()));
        });
        portal.route("/cloud-portal/member/device/share/roommembers", null, r -> {
            CloudPhones.Device d = portal.cloudPhones.streams.get(r.get("token"));
            Map<String, Object> members = new HashMap<>();
            List<String> phones = new ArrayList<>();
            if (d != null) {
                phones.add(d.owner);
                phones.addAll(d.viewers);
            }
            for (String phone : phones) {
                Users.Member m = portal.users.member(phone);
                if (m != null) members.put(m.memberId, Map.of("memberId", m.memberId, "name", m.nickName, "headerImage", m.headerImg));
            }
            return PortalServer.ok("", members);
        });
    }

    /** Buys the device's extra services for some days (what a payment does; here test code). */
    public void buy(String deviceId, double days) {
        synchronized (portal) {
            bought.put(deviceId, System.currentTimeMillis() + (long) (days * CloudPhones.DAY));
        }
    }
}
