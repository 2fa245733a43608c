// Part of the portal stand-in (see PortalServer): what the buy tab sells. The products with their
// packages (skus) and the areas a device is bought in, how many devices one order may hold, the
// extension services with their packages; orders for them (put among the member's orders, which
// Mine lists, and priced with the member's coupon when one is used), cancelling an order, and
// paying one: the portal hands over what the pay app needs (Alipay's order string, WeChat pay's
// request) and the order stays unpaid, since no payment can come back here.
package portal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;

public class Buy {
    /** How many devices one order may hold. */
    static final int BUY_LIMIT = 10;
    static final int ALIPAY = 12, WECHAT_PAY = 22;

    /** A package: its name, days and prices (yuan; activityPrice is what is paid). */
    public static final class Sku {
        public final int id, days;
        public final String name;
        public final double activityPrice, salePrice;

        Sku(int id, String name, int days, double activityPrice, double salePrice) {
            this.id = id;
            this.name = name;
            this.days = days;
            this.activityPrice = activityPrice;
            this.salePrice = salePrice;
        }
    }

    /** A product (cloud phone) or an extension service (status 0: free for a time) and its packages. */
    public static final class Product {
        public final int id, status;
        public final String name, intro;
        public final List<Sku> skus = new ArrayList<>();

        Product(int id, String name, String intro, int status, Sku... skus) {
            this.id = id;
            this.name = name;
            this.intro = intro;
            this.status = status;
            this.skus.addAll(List.of(skus));
        }
    }

    private final PortalServer portal;
    private final Map<Integer, Product> products = new LinkedHashMap<>();
    private final Map<Integer, Product> services = new LinkedHashMap<>();
    private final Map<Integer, String> areas = new LinkedHashMap<>();

    Buy(PortalServer portal) {
        this.portal = portal;
        products.put(1, new Product(1, "云手机标准版", "4核 4G 64G", 1,
                new Sku(11, "月卡", 30, 39.9, 49.9), new Sku(12, "季卡", 90, 109.9, 129.9)));
        products.put(2, new Product(2, "云手机高配版", "8核 8G 128G", 1,
                new Sku(21, "月卡", 30, 59.9, 69.9), new Sku(22, "年卡", 365, 599.0, 699.0)));
        services.put(1, new Product(1, "语音通话", "在云手机里通话", 1,
                new Sku(101, "30天", 30, 9.9, 12.9), new Sku(102, "90天", 90, 26.9, 36.9)));
        services.put(2, new Product(2, "云端挂机", "关掉应用后云手机照常运行", 0, new Sku(201, "30天", 30, 0, 5)));
        areas.put(1, "华东");
        areas.put(2, "华南");
        portal.route("order/buyLimit", null, r -> PortalServer.ok("", BUY_LIMIT));
        portal.route("product/list", new String[]{}, r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            products.values().forEach(p -> list.add(Map.of("id", p.id, "productName", p.name)));
            return PortalServer.ok("", list);
        });
        portal.route("product/detail", new String[]{"productId"}, r -> {
            Product p = products.get(Integer.parseInt(r.get("productId")));
            return p == null ? PortalServer.fail("0", "产品不存在") : PortalServer.ok("", detail(p));
        });
        portal.route("device/area", null, r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            areas.forEach((id, area) -> list.add(Map.of("id", id, "area", area)));
            return PortalServer.ok("", list);
        });
        portal.route("accessory/list", new String[]{}, r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            services.values().forEach(s -> list.add(service(s)));
            return PortalServer.ok("", list);
        });
        portal.route("order/create", new String[]{"areaId", "buyCount", "skuId", "useCoupon", "couponCode"},
                r -> member(r, (member, count) -> create(r, member, count)));
        portal.route("order/createAccessoryOrder", new String[]{"buyCount", "memberDeviceId", "packageListId"},
                r -> member(r, (member, count) -> createAccessory(r, member, count)));
        portal.route("order/pay", new String[]{"orderId", "payMethod"}, r -> unpaid(r, order -> Long.parseLong(order.invalidTimeStr)
                < System.currentTimeMillis() ? PortalServer.fail("0", "订单已失效") : pay(order, r.get("payMethod"))));
        portal.route("order/cancel", new String[]{"orderId"}, r -> unpaid(r, order -> {
            order.orderStatus = -20;
            return PortalServer.ok("订单取消成功", null);
        }));
    }

    private interface ForOrder {
        PortalServer.Reply handle(Mine.Order order);
    }

    /** Replies for the signed-in member with the count of devices asked for, which must be within the limit. */
    private PortalServer.Reply member(PortalServer.Request r, BiFunction<Users.Member, Integer, PortalServer.Reply> reply) {
        Users.Member member = portal.users.signedIn(r.token);
        if (member == null) return PortalServer.fail("0", "请先登录");
        int count = Integer.parseInt(r.get("buyCount"));
        return count < 1 || count > BUY_LIMIT ? PortalServer.fail("0", "每单可购买1到" + BUY_LIMIT + "台") : reply.apply(member, count);
    }

    /** Replies for the signed-in member's unpaid order. */
    private PortalServer.Reply unpaid(PortalServer.Request r, ForOrder then) {
        Users.Member member = portal.users.signedIn(r.token);
        if (member == null) return PortalServer.fail("0", "请先登录");
        Mine.Order order = portal.mine.findOrder(member.uid, Integer.parseInt(r.get("orderId")));
        if (order == null) return PortalServer.fail("0", "订单不存在");
        return order.orderStatus != 0 ? PortalServer.fail("0", "订单已支付或已取消") : then.handle(order);
    }

    private Map<String, Object> detail(Product p) {
        List<Map<String, Object>> skus = new ArrayList<>();
        for (Sku s : p.skus) {
            Map<String, Object> sku = new HashMap<>();
            sku.put("skuId", s.id);
            sku.put("skuName", s.name);
            sku.put("skuNo", "SKU" + s.id);
            sku.put("validTimes", s.days);
            sku.put("activityPrice", s.activityPrice);
            sku.put("salePrice", s.salePrice);
            sku.put("flashSaleTime", s.activityPrice < s.salePrice);
            skus.add(sku);
        }
        return Map.of("productName", p.name, "productIntro", p.intro, "tenancySkus", skus);
    }

    private Map<String, Object> service(Product s) {
        List<Map<String, Object>> skus = new ArrayList<>();
        for (Sku sku : s.skus) {
            skus.add(Map.of("id", sku.id, "salePrice", sku.salePrice, "activityPrice", sku.activityPrice,
                    "productSkuDays", Map.of("id", sku.days, "dayName", sku.name, "days", sku.days)));
        }
        return Map.of("id", s.id, "name", s.name, "productIntro", s.intro, "status", s.status, "target", 0,
                "productAccessorySkus", skus);
    }

    private PortalServer.Reply create(PortalServer.Request r, Users.Member member, int count) {
        Product product = null;
        Sku sku = null;
        for (Product p : products.values()) {
            for (Sku s : p.skus) {
                if (String.valueOf(s.id).equals(r.get("skuId"))) {
                    product = p;
                    sku = s;
                }
            }
        }
        if (sku == null) return PortalServer.fail("0", "套餐不存在");
        if (r.fields.containsKey("areaId") && !areas.containsKey(Integer.parseInt(r.get("areaId")))) return PortalServer.fail("0", "地区不存在");
        double amount = sku.activityPrice * count;
        if (r.get("useCoupon").equals("1")) {
            Mine.Coupon coupon = portal.mine.findCoupon(member.uid, r.get("couponCode"));
            if (coupon == null || coupon.status != 0 || coupon.couponExpireUntilTime < System.currentTimeMillis()
                    || !coupon.skuIdArr.contains(sku.id)) {
                return PortalServer.fail("0", "优惠券不可用");
            }
            amount = coupon.type == 0 ? amount - Double.parseDouble(coupon.couponPriceAmount) : amount * coupon.couponDiscount;
        }
        return created(portal.mine.order(member.uid, product.name, sku.name, "新购", Math.round(Math.max(0, amount) * 100) / 100.0));
    }

    /** An extension package for one of the member's devices, whose rent must outlast the package. */
    private PortalServer.Reply createAccessory(PortalServer.Request r, Users.Member member, int count) {
        for (Product s : services.values()) {
            for (Sku sku : s.skus) {
                if (!String.valueOf(sku.id).equals(r.get("packageListId"))) continue;
                if (s.status == 0) return PortalServer.fail("0", "该服务已限时免费，您无需购买即可使用");
                CloudPhones.Device device = r.fields.containsKey("memberDeviceId")
                        ? portal.cloudPhones.device(member.mobile, Integer.parseInt(r.get("memberDeviceId"))) : null;
                if (device == null) return PortalServer.fail("0", "设备不存在");
                if (device.validEnd - System.currentTimeMillis() < sku.days * CloudPhones.DAY) {
                    return PortalServer.fail("0", "云机时长不足" + sku.days + "天,请及时续费");
                }
                return created(portal.mine.order(member.uid, s.name, sku.name, "扩展服务", Math.round(sku.activityPrice * count * 100) / 100.0));
            }
        }
        return PortalServer.fail("0", "套餐不存在");
    }

    static PortalServer.Reply created(Mine.Order order) {
        Map<String, Object> data = new HashMap<>();
        data.put("orderId", order.orderId);
        data.put("orderNo", order.orderNo);
        data.put("orderName", order.orderName);
        data.put("orderTimeStr", order.orderTimeStr);
        data.put("invalidTimeStr", order.invalidTimeStr);
        data.put("totalPayAmount", order.totalPayAmount);
        data.put("orderTenancyDetails", List.of(Map.of("skuName", order.skuName)));
        return PortalServer.ok("下单成功", data);
    }

    /** What the pay app needs to pay the order; the order itself stays unpaid. */
    private static PortalServer.Reply pay(Mine.Order order, String method) {
        String amount = String.format("%.2f", order.totalPayAmount);
        if (method.equals(String.valueOf(ALIPAY))) {
            return PortalServer.ok("", "app_id=boxcloud&method=alipay.trade.app.pay&biz_content={\"out_trade_no\":\"" + order.orderNo
                    + "\",\"total_amount\":\"" + amount + "\",\"subject\":\"" + order.orderName + "\"}");
        }
        if (!method.equals(String.valueOf(WECHAT_PAY))) return PortalServer.fail("0", "不支持的支付方式");
        Map<String, Object> request = new LinkedHashMap<>();
        request.put("appid", "boxcloud");
        request.put("partnerid", "boxcloud-portal");
        request.put("prepayid", "wx" + order.orderNo);
        request.put("package", "Sign=WXPay");
        request.put("noncestr", PortalServer.md5(order.orderNo + System.nanoTime()).substring(0, 16));
        request.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        request.put("sign", PortalServer.md5(request.toString()));
        return PortalServer.ok("", request);
    }
}
