package com.zallevan.client.player;

import android.os.Bundle;
import android.text.TextUtils;

import com.cylara.acsdk.transport.WsTransport;
import com.cylara.utils.Log;
import com.zallevan.client.launch.UploadChannelAddress;
import com.zallevan.client.launch.WsHelper;
import com.zallevan.client.request.RequestManager;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The screenshot sockets of the phones that are not open in the player, named by the phone
 * (userPhoneId): each is a websocket to the phone's capture and upload port (the address
 * PortsHelper gives, known once the service has told where the phone is reached). setState opens
 * (1) or closes (0) one; what is sent on an open one reaches the phone's launcher.
 */
public final class ScreenshotSocketManager {
    private static final String TAG = "ScreenshotSocket";
    private static final ScreenshotSocketManager instance = new ScreenshotSocketManager();
    private final Map<String, WsTransport> sockets = new ConcurrentHashMap<>();
    private volatile boolean running;

    public static ScreenshotSocketManager getInstance() {
        return instance;
    }

    public void init() {
        running = true;
    }

    public void release() {
        running = false;
        for (String socketName : sockets.keySet()) {
            setState(0, socketName);
        }
    }

    public boolean isRunning() {
        return running;
    }

    public boolean isSocketRunning(String socketName) {
        WsTransport socket = sockets.get(socketName);
        return socket != null && socket.isConnected();
    }

    /** Opening a socket that is open or opening, or one of a phone whose address is not known, does nothing. */
    public void setState(int state, String socketName) {
        if (state != 1) {
            WsTransport socket = sockets.remove(socketName);
            if (socket != null) {
                socket.close(0);
            }
            return;
        }
        Bundle phone = new Bundle();
        phone.putString("userPhoneId", socketName);
        String address = UploadChannelAddress.getWsAddress(phone);
        if (TextUtils.isEmpty(address) || sockets.containsKey(socketName)) {
            return;
        }
        WsTransport socket = new WsTransport(TAG) {
            @Override
            public void onClosed(int code, String reason) {
                sockets.remove(socketName, this);
            }

            @Override
            public void onFailure(Exception error) {
                Log.info(TAG, socketName + " " + error);
                sockets.remove(socketName, this);
            }
        };
        if (sockets.putIfAbsent(socketName, socket) != null) {
            return;
        }
        Bundle session = RequestManager.getInstance().getBundle();
        socket.connect(address, WsHelper.buildWsParams(session.getString("userId"), session.getString("accessToken"), null, socketName));
    }

    /** To the screenshot service of the source's phone. */
    public void sendJson(JSONObject message, int sourceId) {
        send(String.valueOf(sourceId), message.toString());
    }

    public void sendData(JSONObject data, String socketName) {
        send(socketName, data.toString());
    }

    public void sendMessage(String message, String socketName) {
        send(socketName, message);
    }

    private void send(String socketName, String text) {
        WsTransport socket = sockets.get(socketName);
        if (socket != null && socket.isConnected()) {
            socket.sendText(text);
        }
    }
}
