package com.cylara.acsdk.adapter;

import com.cylara.acsdk.core.Slot;

import org.json.JSONException;
import org.json.JSONObject;

/** The client SDK's handle on the playing session: its actions go to the cloud phone over the stream. */
public final class AcsClientEx {
    private static final AcsClientEx instance = new AcsClientEx();

    public static AcsClientEx getInstance() {
        return instance;
    }

    /** An action ({"action": …, …}) to the cloud phone. */
    public void sendAction(JSONObject action) {
        AcsPlayer.StreamSdkQ(action.toString());
    }

    public void stopScreenCapture() {
        send("stopScreenCapture");
    }

    public void stopSession() {
        send("stopSession");
    }

    /** 0..3: the quality profile the native layer asks the phone for. */
    public void setQualityLevel(int level) {
        AcsPlayer.setProfile(level);
    }

    public Slot getSlot() {
        return AcsPlayer.nativeSlotinfo();
    }

    private void send(String name) {
        try {
            sendAction(new JSONObject().put("action", name));
        } catch (JSONException ignored) {
        }
    }
}
