package jsbridge;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A message between a page and the app, as JSON: {id, event, code, params | data, msg}.
 */
public class JsMessage {

    public final JSONObject json;

    public JsMessage(JSONObject json) {
        this.json = json;
    }

    /** The answer to a page's request: same id, code 0. */
    public static JsMessage reply(JsMessage request, JSONObject data) {
        JsMessage message = event(request.json.optString("event"), data);
        put(message.json, "id", request.json.opt("id"));
        return message;
    }

    /** A message the app sends unasked. */
    public static JsMessage event(String event, JSONObject data) {
        JsMessage message = new JsMessage(new JSONObject());
        message.setEvent(event);
        message.setCode(0);
        put(message.json, "data", data);
        return message;
    }

    public static JsMessage fail(JsMessage message, String msg) {
        message.setCode(-1);
        put(message.json, "msg", msg);
        return message;
    }

    public JSONObject getParams() {
        return json.optJSONObject("params");
    }

    public void setEvent(String event) {
        put(json, "event", event);
    }

    public void setCode(int code) {
        put(json, "code", code);
    }

    private static void put(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
