package com.zallevan.client.player;

import com.cylara.acsdk.adapter.AcsClientEx;
import com.cylara.acsdk.adapter.AcsPlayer;
import com.cylara.utils.TaskRunner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;

/**
 * The session between the app and the cloud app it opened: its messages and events go to the
 * cloud phone over the stream; its end is told to the app once (CloudAppClientInternal).
 */
public final class SessionManager {
    private static final SessionManager instance = new SessionManager();
    private volatile boolean enabled = true, started, setup, terminated, needExit, failed;

    public static SessionManager getInstance() {
        return instance;
    }

    public void start(String appId, String appName, String version) {
        setup = true;
        terminated = false;
        send("startSession", "appId", appId, "appName", appName, "version", version);
    }

    public void sendEvent(int type, Object data) {
        send("sessionEvent", "type", type, "data", data);
    }

    public void reportEvent(String appId, String className, int state, String message) {
        send("sessionReport", "appId", appId, "className", className, "state", state, "message", message);
    }

    public void sendMessage(String action, String... params) {
        send(action, "params", new JSONArray(Arrays.asList(params)));
    }

    public void postMessage(String action, String... params) {
        TaskRunner.getInstance().schedule(() -> sendMessage(action, params));
    }

    /** Messages ready to go ({"action": …}). */
    public void sendMessages(String... payloads) {
        for (String payload : payloads) AcsPlayer.StreamSdkQ(payload);
    }

    /** An "extraMessage" from the cloud app: its message goes to the app as an action message. */
    public void handleExtraMessage(JSONObject message) {
        CloudAppClientInternal.postActionMessage(message.optString("message"));
    }

    /** The session ended for code: the app hears it (once) and, when it must, the client exits. */
    public void handleTermination(int code, String message) {
        terminated = true;
        if (!failed) CloudAppClientInternal.callbackFailure(code, message);
        if (needExit) CloudAppClientInternal.exitSession();
    }

    public boolean isActive() {
        return enabled && setup && !terminated;
    }

    public void reset() {
        started = setup = terminated = needExit = failed = false;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setStarted(boolean started) {
        this.started = started;
    }

    public boolean isSetup() {
        return setup;
    }

    public boolean isTerminated() {
        return terminated;
    }

    public void setNeedExit(boolean needExit) {
        this.needExit = needExit;
    }

    /** A failure already told to the app (a termination then tells nothing more). */
    public void setFailed(boolean failed) {
        this.failed = failed;
    }

    /** Sends {"action": name, key: value, …} to the cloud phone. */
    private static void send(String name, Object... keyValues) {
        try {
            JSONObject json = new JSONObject().put("action", name);
            for (int i = 0; i + 1 < keyValues.length; i += 2) json.put((String) keyValues[i], keyValues[i + 1]);
            AcsClientEx.getInstance().sendAction(json);
        } catch (JSONException ignored) {
        }
    }
}
