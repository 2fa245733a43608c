package core;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    /** The JSON object in text; an empty one when text is null or no JSON object. */
    public static JSONObject parse(String text) {
        try {
            return new JSONObject(text == null ? "" : text);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }
}
