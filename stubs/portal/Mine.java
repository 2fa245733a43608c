// Part of the portal stand-in (see PortalServer): the mine tab's endpoints. The signed-in member's
// messages (unread, by type, read), coupons, orders by status, profile edits, image uploads and
// feedback; the app's releases (at the host root); the log switch and the share link. Messages,
// coupons, orders, releases and who may switch the log come in through the public methods, as the
// portal's operators and the buy endpoints put them there.
package portal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;

public class Mine {
    /** What belongs to one member. */
    abstract static class Owned {
        transient String uid;
    }

    /** A message to a member: type 0 important notice, 1 system notice, 2 activity news. */
    public static final class Message extends Owned {
        public int id, type;
        public String title, content, deviceId;
        public boolean isRead;
        public long createTime = System.currentTimeMillis();
    }

    /** A member's coupon (type 0, couponPriceAmount off) or discount card (type 1, couponDiscount of the price). */
    public static final class Coupon extends Owned {
        public int tCouponId, type, status;
        public String couponCode, couponPriceAmount;
        public Double couponDiscount;
        public long couponExpireUntilTime;
        public List<Integer> skuIdArr = new ArrayList<>();
        public List<String> skuDescArr = new ArrayList<>();
    }

    /** A member's order: orderStatus 0 unpaid, 50 paid, -20 cancelled; times in epoch ms as text. */
    public static final class Order extends Owned {
        public int orderId, orderStatus, skuId, memberDeviceId;
        public String orderNo, orderName, skuName, purchaseTypeName, orderTimeStr, invalidTimeStr;
        public double totalPayAmount;
    }

    /** Feedback as a member sent it, with its images' addresses. */
    public static final class Feedback {
        public String uid, phone, description;
        public int type;
        public List<String> images = new ArrayList<>();
    }

    /** A release of the app. */
    public static final class Release {
        public boolean forceUpdate;
        public String currentVersion, updateDescription, apkUrl;
    }

    private final PortalServer portal;
    private final List<Message> messages = new ArrayList<>();
    private final List<Coupon> coupons = new ArrayList<>();
    private final List<Order> orders = new ArrayList<>();
    private final List<Feedback> feedbacks = new ArrayList<>();
    private final Map<String, Release> releases = new HashMap<>();
    private final Set<String> logSwitchers = new HashSet<>();

    Mine(PortalServer portal) {
        this.portal = portal;
        portal.route("message/unRead", new String[]{"pageNo", "pageSize"},
                r -> member(r, uid -> PortalServer.ok("", page(mine(messages, uid, m -> !m.isRead), r))));
        portal.route("message/list", new String[]{"type", "pageNo", "pageSize"},
                r -> member(r, uid -> PortalServer.ok("", page(mine(messages, uid, m -> String.valueOf(m.type).equals(r.get("type"))), r))));
        portal.route("message/read", new String[]{"id"}, r -> member(r, uid -> {
            for (Message m : mine(messages, uid, m -> String.valueOf(m.id).equals(r.get("id")))) m.isRead = true;
            return PortalServer.ok("", null);
        }));
        portal.route("coupon/list", new String[]{"typeId"},
                r -> member(r, uid -> PortalServer.ok("", mine(coupons, uid, c -> !r.fields.containsKey("typeId") || String.valueOf(c.type).equals(r.get("typeId"))))));
        portal.route("order/list", new String[]{"pageNo", "pageSize", "status"}, r -> member(r, uid -> PortalServer.ok("",
                page(mine(orders, uid, o -> !r.fields.containsKey("status") || String.valueOf(o.orderStatus).equals(r.get("status"))), r))));
        portal.route("file/uploadImage", null, r -> member(r, uid -> r.files.containsKey("file")
                ? PortalServer.ok("上传成功", portal.keep(r.files.get("file"))) : PortalServer.fail("0", "请选择图片")));
        portal.route("user/modifyHeadImage", new String[]{"headImage"}, r -> profile(r, m -> m.headerImg = r.get("headImage")));
        portal.route("user/modifyNickname", new String[]{"nickName"}, r -> profile(r, m -> m.nickName = r.get("nickName")));
        portal.route("user/modifyUserInfo", new String[]{"address", "gender", "birthday", "intro"}, r -> profile(r, m -> {
            if (r.fields.containsKey("address")) m.address = r.get("address");
            if (r.fields.containsKey("gender")) m.genderLabel = r.get("gender").equals("1") ? "male" : "female";
            if (r.fields.containsKey("birthday")) m.birthday = r.get("birthday");
            if (r.fields.containsKey("intro")) m.intro = r.get("intro");
            return null;
        }));
        portal.route("feedback/submit", new String[]{"phone", "description", "type", "img1", "img2", "img3"}, r -> member(r, uid -> {
            if (r.get("description").isEmpty()) return PortalServer.fail("0", "请填写反馈内容");
            Feedback feedback = new Feedback();
            feedback.uid = uid;
            feedback.phone = r.fields.get("phone");
            feedback.description = r.get("description");
            feedback.type = Integer.parseInt(r.get("type"));
            for (String image : new String[]{"img1", "img2", "img3"}) {
                if (r.fields.containsKey(image)) feedback.images.add(r.get(image));
            }
            feedbacks.add(feedback);
            return PortalServer.ok("反馈成功", null);
        }));
        portal.route("user/authOpenLog", null, r -> member(r, uid -> logSwitchers.contains(uid)
                ? PortalServer.ok("", null) : PortalServer.fail("0", "无权限开启调试")));
        portal.route("share/initClient", null, r -> member(r, uid -> PortalServer.ok("", "https://app.example/h5/share.html?uid=" + uid)));
        portal.route("/app/checkUpdate", new String[]{"packageName", "currentVersion"},
                r -> PortalServer.ok("", releases.get(r.get("packageName"))));
    }

    /** Replies for the signed-in member (by uid), or refuses a request with no sign-in. */
    private PortalServer.Reply member(PortalServer.Request r, Function<String, PortalServer.Reply> reply) {
        Users.Member member = portal.users.signedIn(r.token);
        return member == null ? PortalServer.fail("0", "请先登录") : reply.apply(member.uid);
    }

    private PortalServer.Reply profile(PortalServer.Request r, Function<Users.Member, Object> change) {
        Users.Member member = portal.users.signedIn(r.token);
        if (member == null) return PortalServer.fail("0", "请先登录");
        change.apply(member);
        return PortalServer.ok("修改成功", member.headerImg);
    }

    /** The member's items that are wanted, the newest first. */
    private static <T extends Owned> List<T> mine(List<T> all, String uid, Predicate<T> wanted) {
        List<T> found = new ArrayList<>();
        for (T item : all) {
            if (item.uid.equals(uid) && wanted.test(item)) found.add(0, item);
        }
        return found;
    }

    /** The request's page (pageNo from 1, pageSize items) of the items. */
    private static <T> List<T> page(List<T> items, PortalServer.Request r) {
        int size = Integer.parseInt(r.get("pageSize")), from = (Integer.parseInt(r.get("pageNo")) - 1) * size;
        return new ArrayList<>(items.subList(Math.min(from, items.size()), Math.min(from + size, items.size())));
    }

    /** Sends a member a message (deviceId: the cloud phone a renewal reminder is about, or null). */
    public Message send(String uid, int type, String title, String content, String deviceId) {
        synchronized (portal) {
            Message message = new Message();
            message.id = messages.size() + 1;
            message.uid = uid;
            message.type = type;
            message.title = title;
            message.content = content;
            message.deviceId = deviceId;
            messages.add(message);
            return message;
        }
    }

    /** Gives a member a usable coupon (type 0, amount off) or discount card (type 1, rate), valid for days. */
    public Coupon grant(String uid, int type, String amount, Double discount, int days) {
        synchronized (portal) {
            Coupon coupon = new Coupon();
            coupon.tCouponId = coupons.size() + 1;
            coupon.couponCode = "C" + (100000 + coupon.tCouponId);
            coupon.uid = uid;
            coupon.type = type;
            coupon.couponPriceAmount = amount;
            coupon.couponDiscount = discount;
            coupon.couponExpireUntilTime = System.currentTimeMillis() + days * 86400000L;
            coupons.add(coupon);
            return coupon;
        }
    }

    /** Places an unpaid order for a member, which lapses after 15 minutes. */
    public Order order(String uid, String orderName, String skuName, String purchaseTypeName, double amount) {
        synchronized (portal) {
            Order order = new Order();
            order.orderId = orders.size() + 1;
            order.orderNo = String.format("NO%08d", order.orderId);
            order.uid = uid;
            order.orderName = orderName;
            order.skuName = skuName;
            order.purchaseTypeName = purchaseTypeName;
            order.totalPayAmount = amount;
            long now = System.currentTimeMillis();
            order.orderTimeStr = String.valueOf(now);
            order.invalidTimeStr = String.valueOf(now + 15 * 60000L);
            orders.add(order);
            return order;
        }
    }

    /** The member's coupon with this code, or null. */
    Coupon findCoupon(String uid, String code) {
        for (Coupon c : coupons) if (c.uid.equals(uid) && c.couponCode.equals(code)) return c;
        return null;
    }

    /** The member's order with this id, or null. */
    public Order findOrder(String uid, int orderId) {
        for (Order o : orders) if (o.uid.equals(uid) && o.orderId == orderId) return o;
        return null;
    }

    /** Publishes a release of the app with this package name. */
    public void publish(String packageName, String version, String description, String apkUrl, boolean forceUpdate) {
        synchronized (portal) {
            Release release = new Release();
            release.currentVersion = version;
            release.updateDescription = description;
            release.apkUrl = apkUrl;
            release.forceUpdate = forceUpdate;
            releases.put(packageName, release);
        }
    }

    /** Lets a member switch the app's debug log. */
    public void allowLogSwitch(String uid) {
        synchronized (portal) {
            logSwitchers.add(uid);
        }
    }

    /** The feedback received, oldest first. */
    public List<Feedback> feedbacks() {
        synchronized (portal) {
            return new ArrayList<>(feedbacks);
        }
    }
}
