// Part of the portal stand-in (see PortalServer): the accounts. Members by phone, the SMS codes it
// sends to phones and checks, passwords, sign-in tokens, the QQ and WeChat accounts bound to
// members, and the IM sig of a signed-in member.
package portal;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

public class Users {
    /** A member as the portal hands it on; the password and bound accounts stay on the portal. */
    public static final class Member {
        public String uid, mobile, memberId, userName, nickName, uuid;
        public String headerImg = "", birthday = "", address = "", intro = "", genderLabel = "";
        transient String password, qqOpenId, weChatId;
    }

    /** The code a third-party sign-in gets for an account with no phone bound yet. */
    static final String BIND_PHONE = "10010";

    private final PortalServer portal;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Member> byPhone = new HashMap<>();
    private final Map<String, String> sentCodes = new HashMap<>();
    private final Map<String, Member> byToken = new HashMap<>();

    Users(PortalServer portal) {
        this.portal = portal;
        portal.route("user/verifyCode", new String[]{"mobile"}, this::verifyCode);
        portal.route("user/checkVerifyCode", new String[]{"mobile", "smsCode"}, r -> codeMatches(r, false)
                ? PortalServer.ok("验证码正确", null) : PortalServer.fail("0", "验证码错误"));
        portal.route("user/phoneLogin", new String[]{"mobile", "smsCode"}, r -> codeMatches(r, true)
                ? signIn(memberOf(r.get("mobile"))) : PortalServer.fail("0", "验证码错误"));
        portal.route("user/pwdLogin", new String[]{"mobile", "password"}, this::pwdLogin);
        portal.route("user/registerAndLogin", new String[]{"mobile", "password", "smsCode"}, this::register);
        portal.route("user/resetPwd", new String[]{"mobile", "newPassword", "smsCode"}, this::resetPwd);
        portal.route("user/qqLogin", new String[]{"openId", "headImgUrl", "nickName", "gender"},
                r -> thirdPartySignIn(m -> r.get("openId").equals(m.qqOpenId)));
        portal.route("user/wechatLogin", new String[]{"openId", "unionId", "headImgUrl", "sex", "nickName"},
                r -> thirdPartySignIn(m -> r.get("unionId").equals(m.weChatId)));
        portal.route("user/wechatScanLoginInfo", new String[]{}, r -> scanLoginInfo());
        // the WeChat user whom a scan's auth code names: WeChat itself can't be asked here
        portal.route("user/wechatScanLogin", new String[]{"authCode"},
                r -> thirdPartySignIn(m -> r.get("authCode").equals(m.weChatId)));
        portal.route("user/qqBindPhone", new String[]{"openId", "headImgUrl", "nickName", "smsCode", "mobile", "gender"},
                r -> bind(r, r.get("gender").equals("男") ? "male" : r.get("gender").equals("女") ? "female" : ""));
        portal.route("user/wechatBindPhone", new String[]{"openId", "unionId", "headImgUrl", "sex", "nickName", "smsCode", "mobile"},
                r -> bind(r, r.get("sex").equals("1") ? "male" : r.get("sex").equals("0") ? "female" : ""));
        portal.route("user/wechatScanBindPhone", new String[]{"authCode", "smsCode", "mobile"}, r -> bind(r, ""));
        portal.route("user/imLogin", new String[]{"userId"}, this::imLogin);
    }

    /** The last SMS code sent to phone: what its owner reads off the message. */
    public String sentCode(String phone) {
        synchronized (portal) {
            return sentCodes.get(phone);
        }
    }

    /** The member with this phone, or null. */
    public Member member(String phone) {
        synchronized (portal) {
            return byPhone.get(phone);
        }
    }

    /** The member signed in with this token, or null. */
    Member signedIn(String token) {
        return token == null ? null : byToken.get(token);
    }

    /** The members whose phone or nickname holds keyword, in the order they joined. */
    java.util.List<Member> find(String keyword) {
        java.util.List<Member> found = new java.util.ArrayList<>();
        for (Member member : byPhone.values()) {
            if (member.mobile.contains(keyword) || member.nickName.contains(keyword)) found.add(member);
        }
        return found;
    }

    /** Adds a member with a password, as registering does. */
    public Member add(String phone, String password) {
        synchronized (portal) {
            Member member = memberOf(phone);
            member.password = password;
            return member;
        }
    }

    /** Signs the member with this phone in, as a sign-in by SMS code does, and returns the session token. */
    public String signIn(String phone) {
        synchronized (portal) {
            return ((Map<?, ?>) signIn(memberOf(phone)).data).get("accessToken").toString();
        }
    }

    private String randomHex(int bytes) {
        byte[] data = new byte[bytes];
        random.nextBytes(data);
        StringBuilder hex = new StringBuilder();
        for (byte b : data) hex.append(String.format("%02x", b));
        return hex.toString();
    }

    private Member memberOf(String phone) {
        return byPhone.computeIfAbsent(phone, p -> {
            Member m = new Member();
            m.memberId = String.valueOf(byPhone.size() + 1);
            m.uid = String.valueOf(100000 + byPhone.size() + 1);
            m.mobile = p;
            m.userName = p;
            m.nickName = "用户" + p.substring(p.length() - 4);
            m.uuid = UUID.randomUUID().toString();
            return m;
        });
    }

    private PortalServer.Reply signIn(Member member) {
        String token = randomHex(16);
        byToken.put(token, member);
        Map<String, Object> data = new HashMap<>();
        data.put("accessToken", token);
        data.put("member", member);
        return PortalServer.ok("登录成功", data);
    }

    private PortalServer.Reply verifyCode(PortalServer.Request r) {
        if (!r.get("mobile").matches("1\\d{10}")) return PortalServer.fail("0", "手机号码格式有误");
        sentCodes.put(r.get("mobile"), String.format("%06d", random.nextInt(1000000)));
        return PortalServer.ok("验证码已发送", null);
    }

    /** Whether the request's smsCode is the one last sent to its mobile; a used code is gone. */
    private boolean codeMatches(PortalServer.Request r, boolean use) {
        boolean matches = r.get("smsCode").equals(sentCodes.get(r.get("mobile")));
        if (matches && use) sentCodes.remove(r.get("mobile"));
        return matches;
    }

    private PortalServer.Reply pwdLogin(PortalServer.Request r) {
        Member member = byPhone.get(r.get("mobile"));
        if (member == null || member.password == null || !member.password.equals(r.get("password"))) {
            return PortalServer.fail("0", "账号或密码错误");
        }
        return signIn(member);
    }

    private PortalServer.Reply register(PortalServer.Request r) {
        Member member = byPhone.get(r.get("mobile"));
        if (member != null && member.password != null) return PortalServer.fail("0", "该手机号已注册");
        if (!codeMatches(r, true)) return PortalServer.fail("0", "验证码错误");
        member = memberOf(r.get("mobile"));
        member.password = r.get("password");
        return signIn(member);
    }

    private PortalServer.Reply resetPwd(PortalServer.Request r) {
        Member member = byPhone.get(r.get("mobile"));
        if (member == null) return PortalServer.fail("0", "该手机号未注册");
        if (!codeMatches(r, true)) return PortalServer.fail("0", "验证码错误");
        member.password = r.get("newPassword");
        return PortalServer.ok("密码已重置", null);
    }

    private PortalServer.Reply thirdPartySignIn(Predicate<Member> bound) {
        for (Member member : byPhone.values()) {
            if (bound.test(member)) return signIn(member);
        }
        return PortalServer.fail(BIND_PHONE, "请绑定手机号");
    }

    /** Binds the request's QQ or WeChat account to the member of its mobile, once its SMS code checks. */
    private PortalServer.Reply bind(PortalServer.Request r, String genderLabel) {
        if (!codeMatches(r, true)) return PortalServer.fail("0", "验证码错误");
        Member member = memberOf(r.get("mobile"));
        if (r.fields.containsKey("authCode")) member.weChatId = r.get("authCode");
        else if (r.fields.containsKey("unionId")) member.weChatId = r.get("unionId");
        else member.qqOpenId = r.get("openId");
        if (!r.get("nickName").isEmpty()) member.nickName = r.get("nickName");
        if (!r.get("headImgUrl").isEmpty()) member.headerImg = r.get("headImgUrl");
        if (!genderLabel.isEmpty()) member.genderLabel = genderLabel;
        return signIn(member);
    }

    /** What WeChat's QR sign-in starts with; the portal's signature takes WeChat's SDK ticket too, which can't be had here. */
    private PortalServer.Reply scanLoginInfo() {
        Map<String, Object> data = new HashMap<>();
        String noncestr = randomHex(8);
        long timestamp = System.currentTimeMillis() / 1000;
        data.put("noncestr", noncestr);
        data.put("timestamp", timestamp);
        data.put("signature", PortalServer.md5(noncestr + timestamp));
        return PortalServer.ok("", data);
    }

    /** The IM sig of the signed-in member whose uid is userId. */
    private PortalServer.Reply imLogin(PortalServer.Request r) {
        Member member = byToken.get(r.token);
        if (member == null || !member.uid.equals(r.get("userId"))) return PortalServer.fail("0", "请先登录");
        return PortalServer.ok("", randomHex(16));
    }
}
