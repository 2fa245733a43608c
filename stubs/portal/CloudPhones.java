// Part of the portal stand-in (see PortalServer): the cloud phones. Devices held per account
// (name, product, end of rent, apps installed, restarts, resets, screenshots: a plain picture per
// device, served at portal//screencap/<deviceId>), the packages a
// product is renewed with and renew orders, files uploaded to the cloud and installing them, and
// the app's settings (the unread count comes from the messages of Mine); screen tokens, the links
// that share a device's stream.
package portal;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class CloudPhones {
    /** The portal's code for a request whose sign-in is gone (the app signs out). */
    static final String LOGIN_EXPIRED = "-1";
    static final long DAY = 24 * 3600 * 1000L;

    public static final class Device {
        public String deviceId, deviceName, productName;
        transient String owner;
        /** The members who opened its shared link (the phones of their accounts). */
        transient final Set<String> viewers = new LinkedHashSet<>();
        public int memberDeviceId, productId, restarts, resets, screenshots;
        public long validEnd;
        public final List<String> installed = new ArrayList<>();
    }

    public static final class Upload {
        public String appName, downloadUrl;
        transient String owner;
        public long fileSize, uploadTime;
    }

    private final PortalServer portal;
    private final List<Device> devices = new ArrayList<>();
    private final List<Upload> uploads = new ArrayList<>();
    private final Map<String, Device> screenTokens = new HashMap<>();
    /** The device each stream token given out is for (the player's calls name it by its token). */
    final Map<String, Device> streams = new HashMap<>();
    /** The packages of each product: sku id → {name, days, price}. */
    private final Map<Integer, Object[]> skus = new LinkedHashMap<>();

    /** A new link that shares the device's stream: its token opens the stream for whoever holds it. */
    public String shareLink(Device d) {
        synchronized (portal) {
            String token = UUID.randomUUID().toString();
            screenTokens.put(token, d);
            return System.getProperty("boxcloud.host") + "game.html?f=game&t=" + token;
        }
    }

    /** What the player opens a device's stream with: its session token and the stream's address. */
    private Map<String, Object> stream(Device d) {
        Map<String, Object> data = new HashMap<>();
        data.put("token", UUID.randomUUID().toString());
        streams.put((String) data.get("token"), d);
        data.put("pkgs", String.join(",", d.installed));
        data.put("buildDevice", d.productName);
        data.put("sdk", Map.of("external", Map.of("address", "127.0.0.1", "aport", 9000 + d.memberDeviceId, "atype", 2)));
        return data;
    }

    CloudPhones(PortalServer portal) {
        this.portal = portal;
        skus.put(1, new Object[]{"月卡", 30, 39.9});
        skus.put(2, new Object[]{"季卡", 90, 109.9});
        skus.put(3, new Object[]{"年卡", 365, 399.0});
        portal.route("app/config", new String[]{}, r -> PortalServer.ok("", Map.of("defaultLiveAddress", "rtmp://live.example/live")));
        portal.route("device/list", new String[]{"pageNo", "pageSize"}, r -> signedIn(r, phone -> list(r, phone)));
        portal.route("device/bindCheck", new String[]{"memberDeviceId"}, r -> signedIn(r, phone -> {
            for (Device d : devices) {
                if (d.owner.equals(phone) && String.valueOf(d.memberDeviceId).equals(r.get("memberDeviceId"))) return PortalServer.ok("", null);
            }
            return PortalServer.fail("0", "该设备已不在您的账号下");
        }));
        portal.route("device/openStream", new String[]{"deviceId"}, r -> onDevice(r, d -> PortalServer.ok("", stream(d))));
        // A screen token lets whoever holds its link watch the device: the link of a share
        portal.route("device/screenToken", null, r -> onDevice(r, d -> PortalServer.ok("", shareLink(d))));
        portal.route("device/openStreaming", null, r -> {
            Device d = screenTokens.get(r.get("token"));
            Users.Member viewer = portal.users.signedIn(r.token);
            if (d != null && viewer != null && !viewer.mobile.equals(d.owner)) d.viewers.add(viewer.mobile);
            return d == null ? PortalServer.fail("0", "分享已失效") : PortalServer.ok("", stream(d));
        });
        portal.route("device/screenshot", new String[]{"deviceId"}, r -> onDevice(r, d -> {
            d.screenshots++;
            return PortalServer.ok("", null);
        }));
        portal.route("device/restart", new String[]{"deviceId"}, r -> onDevice(r, d -> {
            d.restarts++;
            return PortalServer.ok("云手机重启中", null);
        }));
        portal.route("device/reset", new String[]{"deviceId"}, r -> onDevice(r, d -> {
            d.resets++;
            d.installed.clear();
            return PortalServer.ok("云手机已恢复出厂设置", null);
        }));
        portal.route("device/rename", new String[]{"deviceId", "memberDeviceId", "deviceName"}, r -> onDevice(r, d -> {
            String name = r.get("deviceName").trim();
            if (name.isEmpty() || name.length() > 7) return PortalServer.fail("0", "名称须为1到7个字");
            d.deviceName = name;
            return PortalServer.ok("修改成功", null);
        }));
        portal.route("device/screenshotRefreshTime", null, r -> PortalServer.ok("", 10L));
        portal.route("order/renewLimitDay", new String[]{}, r -> PortalServer.ok("", 7));
        portal.route("order/renewPrice", new String[]{"productId"}, r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            skus.forEach((id, sku) -> list.add(Map.of("skuId", id, "skuName", sku[0], "days", sku[1], "price", sku[2])));
            return PortalServer.ok("", list);
        });
        portal.route("order/createRenewOrder", new String[]{"buyCount", "skuId", "useCoupon", "couponCode", "memberDeviceId"},
                r -> signedIn(r, phone -> renewOrder(r, phone)));
        portal.route("upload/record", new String[]{"pageNo", "pageSize"}, r -> signedIn(r, phone -> uploadRecord(r, phone)));
        portal.route("upload/install", new String[]{"deviceIds", "downloadUrl", "pkg", "appName"}, r -> signedIn(r, phone -> {
            Device d = device(r.get("deviceIds"));
            if (d == null || !d.owner.equals(phone)) return PortalServer.fail("0", "设备不存在");
            d.installed.add(r.get("appName"));
            return PortalServer.ok("开始安装", null);
        }));
        portal.routeOnHost("portal/uploadandinstall", r -> signedIn(r, phone -> upload(r, phone)));
    }

    /** Gives the member with this phone a device of the product, its rent ending daysLeft days from now. */
    public Device addDevice(String phone, String name, int productId, double daysLeft) {
        synchronized (portal) {
            Device d = new Device();
            d.deviceId = "CP" + (1000 + devices.size());
            d.memberDeviceId = devices.size() + 1;
            d.deviceName = name;
            d.productId = productId;
            d.productName = "云手机标准版";
            d.owner = phone;
            d.validEnd = System.currentTimeMillis() + (long) (daysLeft * DAY);
            devices.add(d);
            portal.keepAt("portal//screencap/" + d.deviceId, screen(d));
            return d;
        }
    }

    /** What a screenshot of the device shows: its phone has no screen, so one plain colour per device. */
    private static byte[] screen(Device d) {
        BufferedImage image = new BufferedImage(90, 160, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor(d.memberDeviceId * 0.15f, 0.5f, 0.8f));
        g.fillRect(0, 0, 90, 160);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", png);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return png.toByteArray();
    }

    public Device device(String deviceId) {
        synchronized (portal) {
            for (Device d : devices) if (d.deviceId.equals(deviceId)) return d;
            return null;
        }
    }

    /** The device with this memberDeviceId of the member with this phone, or null. */
    Device device(String phone, int memberDeviceId) {
        for (Device d : devices) if (d.owner.equals(phone) && d.memberDeviceId == memberDeviceId) return d;
        return null;
    }

    /** A file the member with this phone uploaded. */
    public Upload addUpload(String phone, String appName, long fileSize) {
        synchronized (portal) {
            Upload u = new Upload();
            u.appName = appName;
            u.fileSize = fileSize;
            u.uploadTime = System.currentTimeMillis();
            u.owner = phone;
            u.downloadUrl = System.getProperty("boxcloud.host") + "portal/files/" + UUID.randomUUID() + "/" + appName;
            uploads.add(u);
            return u;
        }
    }

    /** The files the member with this phone uploaded, oldest first. */
    public List<Upload> uploads(String phone) {
        synchronized (portal) {
            List<Upload> list = new ArrayList<>();
            for (Upload u : uploads) if (u.owner.equals(phone)) list.add(u);
            return list;
        }
    }

    private interface ForMember {
        PortalServer.Reply handle(String phone);
    }

    private interface ForDevice {
        PortalServer.Reply handle(Device device);
    }

    private PortalServer.Reply signedIn(PortalServer.Request r, ForMember then) {
        Users.Member member = portal.users.signedIn(r.token);
        return member == null ? PortalServer.fail(LOGIN_EXPIRED, "登录已失效，请重新登录") : then.handle(member.mobile);
    }

    private PortalServer.Reply onDevice(PortalServer.Request r, ForDevice then) {
        return signedIn(r, phone -> {
            Device d = device(r.get("deviceId"));
            return d == null || !d.owner.equals(phone) ? PortalServer.fail("0", "设备不存在") : then.handle(d);
        });
    }

    private static <T> List<T> page(PortalServer.Request r, List<T> all) {
        int size = Math.max(1, Integer.parseInt(r.get("pageSize")));
        int from = Math.min(all.size(), (Math.max(1, Integer.parseInt(r.get("pageNo"))) - 1) * size);
        return all.subList(from, Math.min(all.size(), from + size));
    }

    private PortalServer.Reply list(PortalServer.Request r, String phone) {
        List<Device> mine = new ArrayList<>();
        for (Device d : devices) if (d.owner.equals(phone)) mine.add(d);
        List<Map<String, Object>> result = new ArrayList<>();
        for (Device d : page(r, mine)) {
            Map<String, Object> item = new HashMap<>();
            item.put("deviceId", d.deviceId);
            item.put("memberDeviceId", d.memberDeviceId);
            item.put("deviceName", d.deviceName);
            item.put("productName", d.productName);
            item.put("fkProductId", d.productId);
            item.put("isSilent", 0);
            item.put("currentTime", System.currentTimeMillis());
            item.put("validEndTimeStr", String.valueOf(d.validEnd / 1000));
            result.add(item);
        }
        return PortalServer.ok("", Map.of("total", mine.size(), "result", result));
    }

    private PortalServer.Reply renewOrder(PortalServer.Request r, String phone) {
        Object[] sku = skus.get(Integer.parseInt(r.get("skuId")));
        Device device = null;
        for (Device d : devices) {
            if (d.owner.equals(phone) && String.valueOf(d.memberDeviceId).equals(r.get("memberDeviceId"))) device = d;
        }
        if (device == null) return PortalServer.fail("0", "设备不存在");
        if (sku == null) return PortalServer.fail("0", "套餐不存在");
        if (device.validEnd - System.currentTimeMillis() > 7 * DAY) return PortalServer.fail("0", "请于设备到期前7天进行续费!");
        // the renew order is one of the member's orders (Mine), paid and cancelled as the others
        Mine.Order order = portal.mine.order(portal.users.signedIn(r.token).uid, "续费" + sku[0], (String) sku[0], "续费",
                (Double) sku[2] * Math.max(1, Integer.parseInt(r.get("buyCount"))));
        order.skuId = Integer.parseInt(r.get("skuId"));
        order.memberDeviceId = device.memberDeviceId;
        return Buy.created(order);
    }

    private PortalServer.Reply uploadRecord(PortalServer.Request r, String phone) {
        List<Upload> mine = uploads(phone);
        java.util.Collections.reverse(mine);
        return PortalServer.ok("", Map.of("total", mine.size(), "result", page(r, mine)));
    }

    /** A multipart upload: its file part's name and size become an upload record, installed on the device if asked. */
    private PortalServer.Reply upload(PortalServer.Request r, String phone) {
        Matcher boundary = Pattern.compile("boundary=(.+)").matcher(r.contentType == null ? "" : r.contentType);
        if (!boundary.find()) return PortalServer.fail("0", "没有文件");
        String body = new String(r.bytes, StandardCharsets.ISO_8859_1);
        for (String part : body.split("--" + Pattern.quote(boundary.group(1)))) {
            Matcher name = Pattern.compile("filename=\"([^\"]*)\"").matcher(part);
            int start = part.indexOf("\r\n\r\n");
            if (!name.find() || start < 0) continue;
            Upload u = addUpload(phone, name.group(1), part.length() - start - 4 - 2);
            Device d = device(r.get("deviceId"));
            if (Boolean.parseBoolean(r.get("install")) && d != null && d.owner.equals(phone)) d.installed.add(u.appName);
            return PortalServer.ok("上传成功", null);
        }
        return PortalServer.fail("0", "没有文件");
    }
}
