package com.zallevan.client.player;

import com.cylara.acsdk.adapter.AcsClientEx;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The screenshot sockets of the phones (named by the socket's name): setState opens (1) or closes
 * (0) one; what is sent on an open one goes to the cloud phone over the stream.
 */
public final class ScreenshotSocketManager {
    private static final ScreenshotSocketManager instance = new ScreenshotSocketManager();
    private final Set<String> sockets = ConcurrentHashMap.newKeySet();
    private volatile boolean running;

    public static ScreenshotSocketManager getInstance() {
        return instance;
    }

    public void init() {
        running = true;
    }

    public void release() {
        running = false;
        sockets.clear();
    }

    public boolean isRunning() {
        return running;
    }

    public boolean isSocketRunning(String socketName) {
        return sockets.contains(socketName);
    }

    public void setState(int state, String socketName) {
        if (state == 1) sockets.add(socketName);
        else sockets.remove(socketName);
    }

    /** To the screenshot service of the source's phone. */
    public void sendJson(JSONObject message, int sourceId) {
        send(String.valueOf(sourceId), message);
    }

    public void sendData(JSONObject data, String socketName) {
        send(socketName, data);
    }

    public void sendMessage(String message, String socketName) {
        send(socketName, message);
    }

    private void send(String socket, Object data) {
        try {
            AcsClientEx.getInstance().sendAction(new JSONObject().put("action", "screenshot").put("socket", socket).put("data", data));
        } catch (JSONException ignored) {
        }
    }
}
