package com.zallevan.client.request;

import android.content.Context;
import android.os.Bundle;

import com.sq.api.core.HttpResponse;
import com.zallevan.client.cache.BundleParser;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

/**
 * The older cloud service's (SQC) calls for the session's phone (RequestManager's bundle), which
 * wait for their answer: see LegacyRequests.
 */
public class CloudSession {

    private static final CloudSession INSTANCE = new CloudSession();

    public static CloudSession getInstance() {
        return INSTANCE;
    }

    private static String body(String call, Bundle bundle) {
        HttpResponse response = LegacyRequests.post(call, bundle);
        return response.getStatusCode() == 200 ? response.getBodyByteString() : "";
    }

    /** A new access token and secret key for the session, put in its bundle. */
    public void renewalToken(Context context) {
        Bundle session = RequestManager.getInstance().getBundle();
        try {
            JSONObject data = new JSONObject(body("renewalToken", session)).optJSONObject("data");
            if (data != null) {
                session.putAll(BundleParser.fromJson(data));
            }
        } catch (JSONException e) {
            // no new token: the session keeps its own
        }
    }

    /** Roots the phone (flag 1) or not (0): the answer's body. */
    public String root(Context context, int flag) {
        Bundle args = new Bundle(RequestManager.getInstance().getBundle());
        args.putInt("status", flag);
        return body("root", args);
    }

    public String reboot(Context context) {
        return body("reboot", RequestManager.getInstance().getBundle());
    }

    public void recordNewCodec(Context context) {
        body("recordNewCodec", RequestManager.getInstance().getBundle());
    }

    /** The language pack at path (the service's i18n path of a language). */
    public String downloadDefaultI18Config(Context context, String path) throws IOException {
        HttpResponse response = LegacyRequests.config().request(path, "{}");
        if (response.getStatusCode() != 200) {
            throw new IOException(response.getStatusCode() + " : " + response.getError());
        }
        return response.getBodyByteString();
    }
}
