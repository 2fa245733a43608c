// Stand-in for the sq service that AppConst.getHost() (the setting "sq.host") points the app at:
// an in-memory server on 127.0.0.1, started by the tests and the sq start command. It keeps the
// signed-in sessions (a token each), the users' cloud phones with their apps and end dates, the UI and init configs and
// the tickets for opening phones it issues to a session, and does what each call asks. Calls are
// JSON posts answered {code (1: success), message, data}; the client SDK's log zips are PUT to the
// upload addresses it hands out (CloudPlatform) and kept. It sells nothing: a claim or purchase of
// a phone is answered as unpaid.
package sqserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.java_websocket.WebSocket;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.SecureRandom;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.function.Predicate;

import javax.crypto.Cipher;

public class SqServer {

    /** How long a phone is rented for. */
    private static final long RENT_MILLIS = 30L * 24 * 60 * 60 * 1000;
    /** How long a ticket for opening phones is good for. */
    private static final long TICKET_MILLIS = 2 * 60 * 60 * 1000;

    /** The private key of the redeem codes' (AppConst.RSA_REDEEM_CODE_PUBLIC_KEY is its public key). */
    private static final String REDEEM_CODE_PRIVATE_KEY = "MIICdwIBADANBgkqhkiG9w0BAQEFAASCAmEwggJdAgEAAoGBAIqCp0YydoDlCoarX/yh9ZcLwb/RHfQAHBNQN1Pdbwqp2K4FotwaXXrc0O6nSUtuF7bEnX84gxMfAJfHiS174MVTQsFoIfvtOPnta8m2cAHJoWD2xmwU3FaZ2qylQFOLmE1mpoPPtTjdJpxyKSiLtJgGDog0Pge2g6xJAU2Ev9oLAgMBAAECgYAHQgxrjcEO77GVrUzvgI8iy0TA/T9sEJtoBFfkhvccIG/7F87ZE2/wPGTzCdoPNVAnIstmpg/xmboeufUoEynhKWOSlYmDCAyRZgQ2yBGm2wuTv3S2mHV89c2Xr+bxgjJe2iZXFF8AFfnLST21sMdqhONN10qpZTJJrQL24nTG8QJBAK5hy8YIR/tR+vdlpkgrcnJZWQpawfbz7XDl6mtOxIkznUcgipkiRsmoXsc3PLKxjDXeZK/d4lKLkUwI/UhCjVECQQDLVsR5mlZvo9KGogbu9lr7tTSC6tv8rex/v1XjUzHEl5LgCK75tueEc0A2S3elMfZiPCLG5PV7JsSH6VM/tSqbAkAlh+TMjVG4tG84Ocds9vTdyX8RbHEcjmlHCCTIzZ4dDV/HRCiwRqFHm5YyeB/3MaFEosW22CFytJkj7TdeCvzRAkEAgXe9oa+jWXH1mcOQppY1WA8IYFMpvrj+3Ff3V8ag6YuY+QyOXHEY+DxppihnBcfKGMIxYnJl2wPUHrVxTB8OAQJBAJ9QaLZOmnTkGP6tlBUe8Ew9CZb6Xw4B4vokt88yt8jng3COiIpkkIyca7Pr+I4rvlJAj/9+z8yiBt4LNItaH6s=";

    private final HttpServer mServer;
    private PhoneUploads mUploads;
    /** redeem code → the phone it buys (a test registers them: a code is a purchase) */
    private final Map<String, String> mRedeemCodes = new HashMap<>();
    private final Set<String> mUsedRedeemCodes = new HashSet<>();
    /** session token → user id */
    private final Map<String, String> mSessions = new HashMap<>();
    private final Map<Long, Phone> mPhones = new LinkedHashMap<>();
    /** access token → ticket */
    private final Map<String, Ticket> mTickets = new HashMap<>();
    private final Set<String> mLockedUsers = new HashSet<>();
    /** phone → password, of the accounts that set one */
    private final Map<String, String> mPasswords = new HashMap<>();
    /** phone → the SMS code last sent to it, good for one sign-in */
    private final Map<String, String> mSmsCodes = new HashMap<>();
    private final SecureRandom mRandom = new SecureRandom();
    /** The FAQ, in order: {id, serialNumber, question, answer}. */
    private final JSONArray mFaqs = new JSONArray();
    private long mNextPhoneId = 1001;
    /** The cloud phone platform's calls of the client SDK (clientapi, openapi, speed shield). */
    public final CloudPlatform cloud = new CloudPlatform(this);
    /** The client SDK's log zips uploaded, by the path of the upload address they came to (/obs/log/<user>/<id>/<file>). */
    public final Map<String, byte[]> clientLogs = new ConcurrentHashMap<>();
    /** The log upload addresses handed out and not used yet (their paths). */
    private final Set<String> mLogUploads = ConcurrentHashMap.newKeySet();
    /** The UI config the app loads (CmsManager): sharing on, a phone card's menu. */
    private final JSONObject uiConfig;
    /** The init config the app loads at its start (AppInitStorage): the languages it offers, zh-CN the default. */
    private final JSONObject initConfig;

    /** A user's cloud phone and what runs on it. */
    public static class Phone {
        public final long id;
        public final String ownerId;
        public String name;
        public boolean hidden;
        /** package → app name */
        public final Map<String, String> apps = new LinkedHashMap<>();
        public final Set<String> runningApps = new HashSet<>();
        public final Set<String> sharedWith = new HashSet<>();
        public int reboots;
        public int resets;
        /** path → content, of the files sent to it (PhoneUploads) */
        public final Map<String, byte[]> files = new ConcurrentHashMap<>();
        /** its launcher's upload list, as the app last synced it; package → app name of its shortcuts */
        String launcherUploads = "[]";
        final Map<String, String> shortcuts = new HashMap<>();
        /** the messages its launcher got besides files and upload lists (PhoneUploads), in order */
        public final List<String> messages = new CopyOnWriteArrayList<>();
        public boolean rooted;
        /** "phone" or "tablet" */
        public String mode = "phone";
        /** When its rent ends (ms): RENT_MILLIS after it was added. */
        public long validEndTime = System.currentTimeMillis() + RENT_MILLIS;

        Phone(long id, String ownerId, String name) {
            this.id = id;
            this.ownerId = ownerId;
            this.name = name;
        }
    }

    private static class Ticket {
        final String session;
        final String secretKey;
        final long expireAt;

        Ticket(String session, String secretKey, long expireAt) {
            this.session = session;
            this.secretKey = secretKey;
            this.expireAt = expireAt;
        }
    }

    private SqServer() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mServer.createContext("/", this::handle);
        mServer.createContext("/obs/", this::keepLog);
        try {
            uiConfig = new JSONObject("{enableCpShare:true, pages:{home:{menus:["
                    + "{key:'setting', text:'设置', enable:true}, {key:'restart', text:'重启', enable:true},"
                    + "{key:'lock', text:'锁定', enable:true}, {key:'uploadPic', text:'上传图片', enable:true}]}}}");
            initConfig = new JSONObject("{languageConfigList:[{id:1, code:'zh-CN', name:'简体中文', isDefault:true},"
                    + "{id:2, code:'en-US', name:'English', isDefault:false}]}");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static SqServer start() throws IOException {
        SqServer server = new SqServer();
        server.mServer.start();
        try {
            server.mUploads = new PhoneUploads(server).begin();
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        return server;
    }

    /** What "sq.host" is set to. */
    public String getUrl() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
        try {
            // the sockets are closed while the upload server still runs: once its stop has begun, its
            // thread may close the selector before the stop has closed them all
            mUploads.getConnections().forEach(WebSocket::close);
            mUploads.stop();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Signs a user in: the session token the app sends. */
    public synchronized String signIn(String userId) {
        String token = UUID.randomUUID().toString();
        mSessions.put(token, userId);
        return token;
    }

    /** A new phone of the owner's with the apps given as package, name, package, name, … */
    public synchronized Phone addPhone(String ownerId, String name, String... apps) {
        Phone phone = new Phone(mNextPhoneId++, ownerId, name);
        for (int i = 0; i + 1 < apps.length; i += 2) {
            phone.apps.put(apps[i], apps[i + 1]);
        }
        mPhones.put(phone.id, phone);
        return phone;
    }

    /** Ends every ticket issued so far, as their time running out would. */
    public synchronized void expireTickets() {
        mTickets.replaceAll((accessToken, ticket) -> new Ticket(ticket.session, ticket.secretKey, System.currentTimeMillis()));
    }

    /** The SMS code last sent to phone (what its owner reads), or null. */
    public synchronized String smsCode(String phone) {
        return mSmsCodes.get(phone);
    }

    /** A paid redeem code that buys a phone named phoneName; only tests register one. */
    public synchronized void registerRedeemCode(String code, String phoneName) {
        mRedeemCodes.put(code, phoneName);
    }

    /** A question and its answer at the end of the FAQ. */
    public synchronized void addFaq(String question, String answer) throws JSONException {
        mFaqs.put(new JSONObject().put("id", mFaqs.length() + 1).put("serialNumber", mFaqs.length() + 1)
                .put("question", question).put("answer", answer));
    }

    /** The phones are slow to take a channel (upload or screenshot) until the latch returned is counted down. */
    public CountDownLatch holdChannels() {
        return mUploads.hold();
    }

    /** Where a phone is reached: its address and "aport"; its upload channel is at the next port. */
    public JSONObject phoneAddress(Phone phone) throws JSONException {
        return new JSONObject().put("address", "127.0.0.1").put("aport", mUploads.getPort() - 1);
    }

    /** A new address the user's log file fileName is uploaded to (PUT), good once. */
    String logUploadUrl(String userId, String fileName) {
        String path = "/obs/log/" + userId + "/" + UUID.randomUUID() + "/" + fileName;
        mLogUploads.add(path);
        return getUrl() + path;
    }

    /** A file PUT to a log upload address handed out is kept in clientLogs; any other call is refused. */
    private void keepLog(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        int status = 403;
        if ("PUT".equals(exchange.getRequestMethod()) && mLogUploads.remove(path)) {
            try (InputStream in = exchange.getRequestBody()) {
                clientLogs.put(path, in.readAllBytes());
            }
            status = 200;
        }
        exchange.sendResponseHeaders(status, -1);
        exchange.close();
    }

    public synchronized Phone phone(long id) {
        return mPhones.get(id);
    }

    synchronized Collection<Phone> phones() {
        return mPhones.values();
    }

    /** Whether the user has signed in, set a password or owns a phone. */
    synchronized boolean knows(String userId) {
        return mSessions.containsValue(userId) || mPasswords.containsKey(userId)
                || mPhones.values().stream().anyMatch(p -> p.ownerId.equals(userId));
    }

    /** The user of a good ticket's session, or null. */
    synchronized String userOfTicket(String accessToken) {
        Ticket ticket = accessToken == null ? null : mTickets.get(accessToken);
        return ticket == null || System.currentTimeMillis() >= ticket.expireAt ? null : mSessions.get(ticket.session);
    }

    /** Renews a good ticket for another TICKET_MILLIS: its access token and secret key. */
    synchronized String[] renewTicket(String accessToken) {
        Ticket ticket = mTickets.get(accessToken);
        mTickets.put(accessToken, new Ticket(ticket.session, ticket.secretKey, System.currentTimeMillis() + TICKET_MILLIS));
        return new String[]{accessToken, ticket.secretKey};
    }

    /** A new ticket (access token, secret key) for a session of the user's, or null when it has none. */
    synchronized String[] issueTicket(String userId) {
        for (Map.Entry<String, String> session : mSessions.entrySet()) {
            if (session.getValue().equals(userId)) {
                String accessToken = UUID.randomUUID().toString();
                Ticket ticket = new Ticket(session.getKey(), UUID.randomUUID().toString(), System.currentTimeMillis() + TICKET_MILLIS);
                mTickets.put(accessToken, ticket);
                return new String[]{accessToken, ticket.secretKey};
            }
        }
        return null;
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] reply;
        int status = 200;
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            in.transferTo(body);
            String text = body.toString(StandardCharsets.UTF_8.name());
            String path = exchange.getRequestURI().getPath();
            JSONObject args = new JSONObject(text.isEmpty() ? "{}" : text);
            JSONObject result = cloud.route(path, exchange.getRequestHeaders().getFirst("accessToken"), args);
            if (result == null) {
                result = route(path, exchange.getRequestHeaders().getFirst("token"), args);
            }
            if (result == null) {
                status = 404;
                result = reply(0, "no such call", null);
            }
            reply = result.toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            status = 400;
            reply = String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    private synchronized JSONObject route(String path, String token, JSONObject args) throws JSONException {
        if (path.equals("/api/cms/app/ui/config")) {
            return reply(1, "ok", uiConfig);
        } else if (path.equals("/api/cms/app/init/config")) {
            return reply(1, "ok", initConfig);
        } else if (path.equals("/api/cms/faq/list")) {
            return reply(1, "ok", mFaqs);
        } else if (path.startsWith("/api/user/")) {
            return account(path, args);
        }
        String userId = token == null ? null : mSessions.get(token);
        if (userId == null) {
            return reply(0, "not signed in", null);
        }
        switch (path) {
            case "/api/cp/device/page":
                return page(args, p -> p.ownerId.equals(userId) && !p.hidden || p.sharedWith.contains(userId), userId);
            case "/api/cp/device/share/page":
                return page(args, p -> p.ownerId.equals(userId) && !p.sharedWith.isEmpty(), userId);
            case "/api/cp/device/beShared/page":
                return page(args, p -> p.sharedWith.contains(userId), userId);
            case "/api/cp/device/rename": {
                Phone phone = owned(userId, args.optString("userPhoneId"));
                String name = args.optString("deviceName").trim();
                if (phone == null || name.isEmpty() || name.length() > 10) {
                    return reply(0, phone == null ? "no such phone" : "a name has 1 to 10 characters", null);
                }
                phone.name = name;
                return reply(1, "ok", true);
            }
            case "/api/cp/device/hide": {
                Phone phone = owned(userId, args.optString("userPhoneId"));
                if (phone == null) {
                    return reply(0, "no such phone", null);
                }
                phone.hidden = args.optBoolean("enableHide");
                return reply(1, "ok", true);
            }
            case "/api/cp/device/reboot":
            case "/api/cp/device/reset": {
                Phone phone = owned(userId, args.optString("userPhoneId"));
                if (phone == null) {
                    return reply(0, "no such phone", null);
                }
                run(phone, path.endsWith("reboot") ? 30 : 33, null);
                return reply(1, "ok", true);
            }
            case "/api/cp/user/operation/lock":
                if (args.optBoolean("enable")) {
                    mLockedUsers.add(userId);
                } else {
                    mLockedUsers.remove(userId);
                }
                return reply(1, "ok", true);
            case "/api/cp/order/zeroBuy":
            case "/api/cp/device/distribute":
                return reply(0, "no paid order", null);
            case "/api/cp/license/apply": {
                String accessToken = UUID.randomUUID().toString();
                Ticket ticket = new Ticket(token, UUID.randomUUID().toString(), System.currentTimeMillis() + TICKET_MILLIS);
                mTickets.put(accessToken, ticket);
                return reply(1, "ok", new JSONObject().put("accessToken", accessToken).put("secretKey", ticket.secretKey)
                        .put("expireTime", ticket.expireAt));
            }
            case "/api/cp/license/check": {
                Ticket ticket = mTickets.get(args.optString("accessToken"));
                boolean good = ticket != null && ticket.session.equals(token)
                        && ticket.secretKey.equals(args.optString("secretKey")) && System.currentTimeMillis() < ticket.expireAt;
                return reply(1, "ok", new JSONObject().put("result", good));
            }
            case "/api/cp/redeemCode/query":
            case "/api/cp/order/submit": {
                String code = decryptRedeemCode(args.optString("redeemCode"));
                if (!mRedeemCodes.containsKey(code)) {
                    return reply(0, "兑换码不存在", null);
                }
                boolean used = mUsedRedeemCodes.contains(code);
                if (path.endsWith("query")) {
                    return reply(1, "ok", new JSONObject().put("redeemCode", code).put("skuName", mRedeemCodes.get(code))
                            .put("usedFlag", used ? 1 : 0));
                } else if (used) {
                    return reply(0, "兑换码已使用", null);
                }
                mUsedRedeemCodes.add(code);
                addPhone(userId, mRedeemCodes.get(code));
                return reply(1, "ok", new JSONObject());
            }
            default:
                return null;
        }
    }

    /**
     * Sign-in by phone: an SMS code sent to it (the account is made at its first sign-in), or its
     * password, which an SMS code sets; a user's id is its phone number.
     */
    private JSONObject account(String path, JSONObject args) throws JSONException {
        String phone = args.optString("phoneNumber");
        if (!phone.matches("1\\d{10}")) {
            return reply(0, "请输入正确的手机号", null);
        }
        if (path.equals("/api/user/sms/send")) {
            mSmsCodes.put(phone, String.format("%06d", mRandom.nextInt(1_000_000)));
            return reply(1, "ok", new JSONObject());
        }
        boolean byCode = path.equals("/api/user/password/reset") || args.optInt("apiType") == 0;
        if (byCode ? !args.optString("verificationCode").equals(mSmsCodes.get(phone))
                : !args.optString("password").equals(mPasswords.get(phone))) {
            return reply(0, byCode ? "验证码错误" : "账号或密码错误", null);
        }
        if (byCode) {
            mSmsCodes.remove(phone);
        }
        switch (path) {
            case "/api/user/login/mobile":
                return reply(1, "ok", new JSONObject().put("userId", phone).put("token", signIn(phone)));
            case "/api/user/password/reset":
                mPasswords.put(phone, args.optString("password"));
                return reply(1, "ok", new JSONObject());
            default:
                return null;
        }
    }

    /** The code the app encrypted, or null. */
    private static String decryptRedeemCode(String encrypted) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA")
                    .generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(REDEEM_CODE_PRIVATE_KEY))));
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /** The apps on every one of the user's phones userDeviceIds (the client SDK's call, by ticket). */
    JSONObject appIntersect(String userId, JSONObject args) throws JSONException {
        List<Phone> phones = ownedAll(userId, args.optJSONArray("userDeviceIds"));
        if (phones == null) {
            return reply(0, "no such phone", null);
        }
        JSONArray apps = new JSONArray();
        for (Map.Entry<String, String> app : phones.get(0).apps.entrySet()) {
            if (phones.stream().allMatch(p -> p.apps.containsKey(app.getKey()))) {
                apps.put(new JSONObject().put("pkg", app.getKey()).put("appName", app.getValue()));
            }
        }
        return reply(1, "ok", apps);
    }

    /** taskTypeId: 30 reboot, 31 start the app command, 32 stop it, 33 reset, 34 uninstall it (the client SDK's call, by ticket). */
    JSONObject batchTask(String userId, JSONObject args) throws JSONException {
        List<Phone> phones = ownedAll(userId, args.optJSONArray("userDeviceIds"));
        int type = args.optInt("taskTypeId");
        String pkg = args.optString("command");
        if (phones == null || type < 30 || type > 34) {
            return reply(0, phones == null ? "no such phone" : "no such task", false);
        }
        if ((type == 31 || type == 32 || type == 34) && !phones.stream().allMatch(p -> p.apps.containsKey(pkg))) {
            return reply(0, "the app is not on every phone", false);
        }
        for (Phone phone : phones) {
            run(phone, type, pkg);
        }
        return reply(1, "ok", true);
    }

    private static void run(Phone phone, int type, String pkg) {
        if (type == 30 || type == 33) {
            phone.runningApps.clear();
            phone.reboots += type == 30 ? 1 : 0;
            phone.resets += type == 33 ? 1 : 0;
            if (type == 33) {
                phone.apps.clear();
            }
        } else if (type == 31) {
            phone.runningApps.add(pkg);
        } else {
            phone.runningApps.remove(pkg);
            if (type == 34) {
                phone.apps.remove(pkg);
            }
        }
    }

    private Phone owned(String userId, String userPhoneId) {
        try {
            Phone phone = mPhones.get(Long.parseLong(userPhoneId));
            return phone != null && phone.ownerId.equals(userId) ? phone : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The phones of ids, or null unless there is one at least and the user owns all. */
    private List<Phone> ownedAll(String userId, JSONArray ids) {
        List<Phone> phones = new ArrayList<>();
        for (int i = 0; ids != null && i < ids.length(); i++) {
            Phone phone = owned(userId, ids.optString(i));
            if (phone == null) {
                return null;
            }
            phones.add(phone);
        }
        return phones.isEmpty() ? null : phones;
    }

    private JSONObject page(JSONObject args, Predicate<Phone> filter, String userId) throws JSONException {
        List<Phone> phones = new ArrayList<>();
        for (Phone phone : mPhones.values()) {
            if (filter.test(phone)) {
                phones.add(phone);
            }
        }
        int pageNo = Math.max(1, args.optInt("pageNo", 1));
        int pageSize = Math.max(1, args.optInt("pageSize", 20));
        JSONArray records = new JSONArray();
        for (int i = (pageNo - 1) * pageSize; i < Math.min(phones.size(), pageNo * pageSize); i++) {
            records.put(json(phones.get(i), userId));
        }
        return reply(1, "ok", new JSONObject().put("records", records).put("current", pageNo)
                .put("total", phones.size()).put("pages", (phones.size() + pageSize - 1) / pageSize));
    }

    /** A phone as the user sees it: a phone shared with it carries the share room it may join. */
    private static JSONObject json(Phone phone, String userId) throws JSONException {
        JSONObject json = new JSONObject().put("cpTnUserDeviceId", phone.id).put("deviceId", "dev-" + phone.id)
                .put("instanceId", "ins-" + phone.id).put("deviceName", phone.name).put("bindStatus", 1)
                .put("enableHide", phone.hidden).put("validEndTimeStamp", phone.validEndTime)
                .put("beShared", !phone.ownerId.equals(userId));
        if (!phone.ownerId.equals(userId)) {
            json.put("authDeviceBean", new JSONObject().put("userDeviceShareRoomId", phone.id)
                    .put("userDeviceShareRoomMemberId", Math.abs((long) userId.hashCode()) + 1).put("touchPermission", true));
        }
        return json;
    }

    static JSONObject reply(int code, String message, Object data) throws JSONException {
        return new JSONObject().put("code", code).put("message", message).put("data", data == null ? JSONObject.NULL : data);
    }
}
