package com.sq.cloudui.api;

import android.os.Bundle;

import com.sq.cloudui.AppConst;
import com.sq.cloudui.LoginManager;
import com.sq.cloudui.pub.thread.WorkUtil;

import org.json.JSONObject;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The sq service (AppConst.getHost()): each request posts its parameters as JSON, with the
 * signed-in session's token, on an IO thread; the listener hears on the main thread.
 */
public class HttpClientRequest {

    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private static final OkHttpClient CLIENT = new OkHttpClient();

    /** The bundle's values become the JSON's (a String[] an array). */
    public static void post(String path, Bundle params, IHttpRespListener listener) {
        JSONObject json = new JSONObject();
        for (String key : params.keySet()) {
            try {
                json.put(key, JSONObject.wrap(params.get(key)));
            } catch (org.json.JSONException e) {
                e.printStackTrace();
            }
        }
        WorkUtil.io(() -> execute(path, json)).exec(reply -> {
            if (reply[0] != null) {
                listener.onSuccess(reply[0]);
            } else {
                listener.onFailed(reply[1]);
            }
        });
    }

    /** The FAQ list. */
    public static void getFAQConfig(Bundle params, IHttpRespListener listener) {
        post("/api/cms/faq/list", params, listener);
    }

    /** {body, null} for an HTTP 200, else {null, failure}. */
    private static String[] execute(String path, JSONObject params) {
        String token = LoginManager.getInstance().getToken();
        Request.Builder request = new Request.Builder().url(AppConst.getHost() + path)
                .post(RequestBody.create(JSON, params.toString()));
        if (token != null) {
            request.header("token", token);
        }
        try (Response response = CLIENT.newCall(request.build()).execute()) {
            String body = response.body().string();
            return response.code() == 200 ? new String[]{body, null}
                    : new String[]{null, failure(response.code(), body)};
        } catch (IOException | IllegalArgumentException e) {
            return new String[]{null, failure(-1, String.valueOf(e.getMessage()))};
        }
    }

    private static String failure(int code, String message) {
        JSONObject json = new JSONObject();
        try {
            json.put("code", code).put("message", message);
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
