// Stand-in for the boxcloud portal (https://api.example/boxcloud-portal/ and its host
// https://api.example/), which can't be had here: a small in-memory server on 127.0.0.1 that does
// the work of each endpoint the app calls. start() runs it once per JVM and points the app at it
// through the system properties boxcloud.portal and boxcloud.host. Each area's endpoints sit in a
// class of their own (Users: accounts and sign-in) that adds them with route().
package portal;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

public class PortalServer {
    private static final String SIGN_KEY = "YOUR_SIGN_KEY";
    private static PortalServer running;

    /** A request's form and query fields, the sign-in token of its cookie (CLOUD=…), if any, and its body. */
    public static final class Request {
        public final Map<String, String> fields;
        public final String token;
        public final byte[] body;
        public final String contentType;

        Request(Map<String, String> fields, String token, byte[] body, String contentType) {
            this.fields = fields;
            this.token = token;
            this.body = body;
            this.contentType = contentType;
        }

        public String get(String name) {
            String value = fields.get(name);
            return value == null ? "" : value;
        }
    }

    /** The portal's reply: its code ("1" success), its message and what it returns. */
    public static final class Reply {
        final String code;
        final String message;
        final Object data;

        Reply(String code, String message, Object data) {
            this.code = code;
            this.message = message;
            this.data = data;
        }
    }

    public interface Handler {
        Reply handle(Request request);
    }

    private static final class Route {
        final String[] signed;
        final Handler handler;

        Route(String[] signed, Handler handler) {
            this.signed = signed;
            this.handler = handler;
        }
    }

    private final Map<String, Route> routes = new HashMap<>();
    private final Gson gson = new Gson();
    public final Users users = new Users(this);
    public final CloudPhones cloudPhones = new CloudPhones(this);

    /** The portal of this JVM, started on the first call. */
    public static synchronized PortalServer start() throws IOException {
        if (running == null) running = new PortalServer();
        return running;
    }

    private PortalServer() throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::serve);
        http.start();
        String host = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        System.setProperty("boxcloud.host", host);
        System.setProperty("boxcloud.portal", host + "boxcloud-portal/");
    }

    static Reply ok(String message, Object data) {
        return new Reply("1", message, data);
    }

    static Reply fail(String code, String message) {
        return new Reply(code, message, null);
    }

    /**
     * Serves path under the portal. With signed fields, a request is refused unless its sign is
     * that of those fields' values, in this order, and its timestamp.
     */
    void route(String path, String[] signed, Handler handler) {
        routes.put("boxcloud-portal/" + path, new Route(signed, handler));
    }

    /** Serves path under the host itself, unsigned. */
    void routeOnHost(String path, Handler handler) {
        routes.put(path, new Route(null, handler));
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032X", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean signed(String[] names, Request request) {
        StringBuilder text = new StringBuilder();
        for (String name : names) text.append(request.get(name)).append("||");
        text.append(request.get("timestamp")).append("||").append(SIGN_KEY);
        return md5(text.toString()).equals(request.get("sign"));
    }

    private static void parse(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        Route route = routes.get(exchange.getRequestURI().getPath().substring(1));
        if (route == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        Map<String, String> fields = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), fields);
        byte[] body = exchange.getRequestBody().readAllBytes();
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        if (contentType == null || !contentType.startsWith("multipart/")) parse(new String(body, StandardCharsets.UTF_8), fields);
        String token = null;
        String cookie = exchange.getRequestHeaders().getFirst("cookie");
        if (cookie != null && cookie.startsWith("CLOUD=")) token = cookie.substring("CLOUD=".length());
        Request request = new Request(fields, token, body, contentType);
        Reply reply;
        if (route.signed != null && !signed(route.signed, request)) {
            reply = fail("0", "签名错误");
        } else {
            synchronized (this) {
                reply = route.handler.handle(request);
            }
        }
        byte[] json = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, json.length);
        exchange.getResponseBody().write(json);
        exchange.close();
    }
}
