// Stand-in for the cloud phones' capture and upload channel (the websocket that the client SDK's
// utils.upload.UploadWsClient sends files over, and player.ScreenshotSocketManager's sockets): one
// Java-WebSocket server on 127.0.0.1 for all the sq stand-in's phones, at the port after each
// phone's "aport" (SqServer.phoneAddress). A
// connection names its phone in the query (userPhoneId, plain: the SDK's encryption of the query
// is keyed by a hidden string that is not decoded here). Each file ({fileUid, fileName,
// fileLength, meta}, then its bytes) is stored in the phone's files under meta's dir (or its
// action) as it comes, with its progress told from the bytes received; an app (action installApk)
// is installed when it is a zip: its package goes to the phone's apps and the answer is the
// launcher's install result (60120001, else 60120002). The phone's launcher keeps the upload list
// that the app syncs (syncUploadList) and gives it back (getLocalUploadList); any other message
// (one sent to a phone that is not open, over its screenshot socket here) is kept in its messages.
// No screenshots are sent: the stand-in's phones have no screen. While held (hold), the phones are
// slow to take a channel: its handshake is answered once the hold is let go.
package sqserver;

import org.java_websocket.WebSocket;
import org.java_websocket.drafts.Draft;
import org.java_websocket.exceptions.InvalidDataException;
import org.java_websocket.framing.CloseFrame;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.handshake.ServerHandshakeBuilder;
import org.java_websocket.server.WebSocketServer;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;

class PhoneUploads extends WebSocketServer {

    private final SqServer mServer;
    private final CountDownLatch mStarted = new CountDownLatch(1);
    private volatile CountDownLatch mHold = new CountDownLatch(0);

    /** What one connection is sending: its phone, and the file under way. */
    private static class Channel {
        final SqServer.Phone phone;
        String uid;
        String name;
        long length;
        JSONObject meta;
        ByteArrayOutputStream bytes;

        Channel(SqServer.Phone phone) {
            this.phone = phone;
        }
    }

    PhoneUploads(SqServer server) {
        super(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
        mServer = server;
    }

    /** Starts it and waits until it listens. */
    PhoneUploads begin() throws InterruptedException {
        start();
        mStarted.await();
        return this;
    }

    @Override
    public void onStart() {
        mStarted.countDown();
    }

    /** Holds the handshakes of the channels asked for from now on until the latch is counted down. */
    CountDownLatch hold() {
        return mHold = new CountDownLatch(1);
    }

    @Override
    public ServerHandshakeBuilder onWebsocketHandshakeReceivedAsServer(WebSocket conn, Draft draft, ClientHandshake request) throws InvalidDataException {
        try {
            mHold.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return super.onWebsocketHandshakeReceivedAsServer(conn, draft, request);
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        SqServer.Phone phone = null;
        String query = URI.create(handshake.getResourceDescriptor()).getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv[0].equals("userPhoneId") && kv.length == 2) {
                try {
                    phone = mServer.phone(Long.parseLong(URLDecoder.decode(kv[1], StandardCharsets.UTF_8)));
                } catch (NumberFormatException e) {
                    phone = null;
                }
            }
        }
        if (phone == null) {
            conn.close(CloseFrame.POLICY_VALIDATION, "no such phone");
        } else {
            conn.setAttachment(new Channel(phone));
        }
    }

    @Override
    public void onMessage(WebSocket conn, String text) {
        Channel channel = conn.getAttachment();
        if (channel == null) {
            return;
        }
        try {
            JSONObject message = new JSONObject(text);
            if (message.has("fileLength")) {
                channel.uid = message.getString("fileUid");
                channel.name = new java.io.File(message.getString("fileName")).getName();
                channel.length = message.getLong("fileLength");
                channel.meta = message.optJSONObject("meta") == null ? new JSONObject() : message.getJSONObject("meta");
                channel.bytes = new ByteArrayOutputStream();
                if (channel.length == 0) {
                    received(conn, channel);
                }
            } else if (message.optBoolean("cancel") && message.optString("fileUid").equals(channel.uid)) {
                channel.bytes = null;
            } else if ("syncUploadList".equals(message.optString("funcName"))) {
                synchronized (mServer) {
                    channel.phone.launcherUploads = message.optString("data", "[]");
                }
            } else if ("getLocalUploadList".equals(message.optString("funcName"))) {
                synchronized (mServer) {
                    conn.send(new JSONObject().put("action", "getLocalUploadList").put("data", channel.phone.launcherUploads).toString());
                }
            } else {
                channel.phone.messages.add(message.toString());
            }
        } catch (JSONException e) {
            conn.close(CloseFrame.POLICY_VALIDATION, String.valueOf(e.getMessage()));
        }
    }

    @Override
    public void onMessage(WebSocket conn, ByteBuffer data) {
        Channel channel = conn.getAttachment();
        if (channel == null || channel.bytes == null) {
            return;
        }
        byte[] chunk = new byte[data.remaining()];
        data.get(chunk);
        channel.bytes.write(chunk, 0, chunk.length);
        try {
            received(conn, channel);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Tells the progress of the file under way; once it is all in, stores (and installs) it. */
    private void received(WebSocket conn, Channel channel) throws JSONException {
        long size = channel.bytes.size();
        if (size < channel.length) {
            conn.send(new JSONObject().put("fileUid", channel.uid).put("progress", size * 100.0 / channel.length).toString());
            return;
        }
        byte[] file = channel.bytes.toByteArray();
        channel.bytes = null;
        String action = channel.meta.optString("action");
        String pkg = channel.meta.optString("pkgName");
        JSONObject result = null;
        synchronized (mServer) {
            SqServer.Phone phone = channel.phone;
            phone.files.put(channel.meta.optString("dir", action).replaceAll("/+$", "") + "/" + channel.name, file);
            if (action.equals("createShortcut")) {
                phone.shortcuts.put(pkg, channel.meta.optString("appName", pkg));
                phone.apps.computeIfPresent(pkg, (p, name) -> phone.shortcuts.get(p));
            } else if (action.equals("installApk")) {
                boolean zip = file.length > 4 && file[0] == 'P' && file[1] == 'K' && file[2] == 3 && file[3] == 4;
                if (zip && !pkg.isEmpty()) {
                    phone.apps.put(pkg, phone.shortcuts.getOrDefault(pkg, pkg));
                }
                result = new JSONObject().put("fileUid", channel.uid).put("pkg", pkg)
                        .put("code", zip && !pkg.isEmpty() ? 60120001 : 60120002)
                        .put("message", zip && !pkg.isEmpty() ? "installed" : "not an app package");
            }
        }
        conn.send(new JSONObject().put("fileUid", channel.uid).put("progress", 100).toString());
        if (result != null) {
            conn.send(result.toString());
        }
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        ex.printStackTrace();
    }
}
