package com.cylara.acsdk.helper;

import com.cylara.acsdk.adapter.AcsClientEx;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Messages to the helper apps on the cloud phone (those of setIds), over the stream. */
public final class HelperChannel {
    private static int[] ids = new int[0];

    public static void setIds(int... helperIds) {
        ids = helperIds;
    }

    public static void send(String message) {
        send("helperMessage", message);
    }

    public static void sendJson(JSONObject message) {
        send(message.toString());
    }

    public static void sendCommand(String command) {
        send("helperCommand", command);
    }

    private static void send(String action, String data) {
        try {
            JSONArray to = new JSONArray();
            for (int id : ids) to.put(id);
            AcsClientEx.getInstance().sendAction(new JSONObject().put("action", action).put("ids", to).put("data", data));
        } catch (JSONException ignored) {
        }
    }
}
