// Stand-in for the boxcloud portal (https://api.example/boxcloud-portal/ and its host
// https://api.example/), which can't be had here: a small in-memory server on 127.0.0.1 that does
// the work of each endpoint the app calls. start() runs it once per JVM and points the app at it
// through the system properties boxcloud.portal and boxcloud.host. Each area's endpoints sit in a
// class of their own (Users: accounts and sign-in; Mine: the mine tab's messages, coupons,
// orders, profile, feedback, app release and log switch) that adds them with route().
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PortalServer {
    private static final String SIGN_KEY = "YOUR_SIGN_KEY";
    private static PortalServer running;

    /**
     * A request's form and query fields (a multipart form's text parts too), its multipart files by
     * field name, its body as sent (as text and as bytes, with its content type), and the sign-in
     * token of its cookie (CLOUD=…), if any.
     */
    public static final class Request {
        public final Map<String, String> fields;
        public final Map<String, byte[]> files = new HashMap<>();
        public final String token;
        public final String body;
        public final byte[] bytes;
        public final String contentType;

        Request(Map<String, String> fields, String token, String body, byte[] bytes, String contentType) {
            this.fields = fields;
            this.token = token;
            this.body = body;
            this.bytes = bytes;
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
    private final Map<String, byte[]> kept = new HashMap<>();
    private final Gson gson = new Gson();
    private String host;
    public final Users users = new Users(this);
    public final Messages messages = new Messages(this);
    public final Mine mine = new Mine(this);
    public final CloudPhones cloudPhones = new CloudPhones(this);
    public final Players players = new Players(this);
    public final Buy buy = new Buy(this);

    /** The portal of this JVM, started on the first call. */
    public static synchronized PortalServer start() throws IOException {
        if (running == null) running = new PortalServer();
        return running;
    }

    private PortalServer() throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::serve);
        // one thread per exchange: a request whose body never ends holds up no other
        http.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        http.start();
        host = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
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
     * Serves path under the portal (a path starting with "/" at the host's root). With signed
     * fields, a request is refused unless its sign is that of the values of those fields that it
     * sends, in this order, and its timestamp.
     */
    void route(String path, String[] signed, Handler handler) {
        routes.put(path.startsWith("/") ? path.substring(1) : "boxcloud-portal/" + path, new Route(signed, handler));
    }

    /** Keeps an uploaded file and returns the address the portal serves it at. */
    synchronized String keep(byte[] data) {
        String name = "files/" + (kept.size() + 1);
        kept.put(name, data);
        return host + name;
    }

    /** Keeps a file at path under the host (replacing what was there). */
    synchronized void keepAt(String path, byte[] data) {
        kept.put(path, data);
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
        // Some callers leave a null field out of the sign, others sign it as "null"; the request
        // carries no null field either way.
        StringBuilder sent = new StringBuilder(), withNulls = new StringBuilder();
        for (String name : names) {
            if (request.fields.containsKey(name)) sent.append(request.get(name)).append("||");
            withNulls.append(request.get(name)).append("||");
        }
        String tail = request.get("timestamp") + "||" + SIGN_KEY;
        return md5(sent + tail).equals(request.get("sign")) || md5(withNulls + tail).equals(request.get("sign"));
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

    /** Splits a multipart form into its text fields and its files. */
    private static void parseMultipart(byte[] body, String boundary, Request into) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int headersEnd = part.indexOf("\r\n\r\n");
            if (headersEnd < 0) continue;
            String headers = part.substring(0, headersEnd);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (!name.find()) continue;
            byte[] content = part.substring(headersEnd + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            if (headers.contains("filename=")) into.files.put(name.group(1), content);
            else into.fields.put(name.group(1), new String(content, StandardCharsets.UTF_8));
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        byte[] file;
        synchronized (this) {
            file = kept.get(path);
        }
        if (file != null) {
            exchange.sendResponseHeaders(200, file.length);
            exchange.getResponseBody().write(file);
            exchange.close();
            return;
        }
        Route route = routes.get(path);
        if (route == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        Map<String, String> fields = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), fields);
        byte[] sent = exchange.getRequestBody().readAllBytes();
        String text = new String(sent, StandardCharsets.UTF_8);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        boolean multipart = type != null && type.startsWith("multipart/form-data");
        // a JSON body carries no form fields
        if (!multipart && !text.startsWith("{")) parse(text, fields);
        String token = null;
        String cookie = exchange.getRequestHeaders().getFirst("cookie");
        if (cookie != null && cookie.startsWith("CLOUD=")) token = cookie.substring("CLOUD=".length());
        Request request = new Request(fields, token, text, sent, type);
        if (multipart) parseMultipart(sent, type.substring(type.indexOf("boundary=") + 9), request);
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
