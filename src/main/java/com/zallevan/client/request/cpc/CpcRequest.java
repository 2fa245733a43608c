package com.zallevan.client.request.cpc;

import android.os.Bundle;
import android.text.TextUtils;

import com.cylara.utils.Log;
import com.sq.api.ApiConfig;
import com.sq.api.ApiManager;
import com.sq.api.core.HttpResponse;
import com.sq.api.core.callbak.RequestCallback;
import com.sq.sdk.cloudgame.SdkConfig;
import com.zallevan.client.cache.BundleParser;
import com.zallevan.client.exception.ForceCloseException;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The base of the clientapi request objects: one ApiManager config (registered by initApiClient
 * under getApiName(), when a call finds none) at the platform's domain, whose headers the
 * requests set; calls post their parameters as JSON.
 */
public abstract class CpcRequest implements CpcApi {

    public static String TAG = "CpcRequest";
    /** What the clientapi requests are signed with. */
    public static String signKey = HttpConfig.getSecretKey();

    protected final String baseUrl = HttpConfig.getDomainName();
    protected final Map<String, String> headers = new HashMap<>();
    private final String pkg;
    private final String roomSharer;

    public CpcRequest(String pkg, SdkConfig.CloudEnv cloudEnv, String roomSharer) {
        this.pkg = pkg;
        this.roomSharer = roomSharer;
    }

    /** Registers the service's config with ApiManager. */
    public abstract void initApiClient(boolean mainThread);

    @Override
    public void setHttpOptions(HttpConfig.HttpOptions options) {
        initApiClient(options.mainThread);
    }

    /** The service's config, registered now if it is not yet. */
    protected ApiConfig config() {
        ApiConfig config = ApiManager.getInstance().getConfig(getApiName());
        if (config == null) {
            initApiClient(HttpConfig.isMainThread());
            config = ApiManager.getInstance().getConfig(getApiName());
        }
        return config;
    }

    /** The app's own headers: its package and the room's sharer. */
    public void setClientParams(Bundle bundle) {
        headers.put("pkg", pkg);
        headers.put("roomSharer", roomSharer);
    }

    /** The session's headers: its user and phone. */
    public void setCommonHeaderParams(Bundle bundle) {
        headers.put("userId", bundle.getString("userId"));
        headers.put("userPhoneId", bundle.getString("userPhoneId"));
    }

    /**
     * With a callback, sends at once and returns ""; without, waits and returns the answer's
     * body (null when none came), once checkResponse let it through.
     */
    public String request(Bundle params, RequestCallback callback, String path) throws ForceCloseException {
        if (callback != null) {
            requestAsync(path, params, callback);
            return "";
        }
        HttpResponse response = requestSync(path, params);
        checkResponse(response);
        return response == null ? null : response.getBodyByteString();
    }

    public void requestAsync(String path, Bundle params, RequestCallback callback) {
        config().requestAsync(path, BundleParser.toJson(params).toString(), callback);
    }

    public HttpResponse requestSync(String path, Bundle params) {
        return config().request(path, BundleParser.toJson(params).toString());
    }

    /** Throws when the answer is an HTTP failure or a JSON body whose code is not 1; no answer passes. */
    public static void checkResponse(HttpResponse response) throws ForceCloseException {
        if (response == null) {
            return;
        }
        String body = response.getBodyByteString();
        if (response.getStatusCode() != 200) {
            throw new ForceCloseException(response.getStatusCode(), "HTTP " + response.getStatusCode(), "", body,
                    String.valueOf(response.getError()));
        }
        try {
            JSONObject json = new JSONObject(body);
            if (json.has("code") && !"1".equals(json.optString("code"))) {
                throw new ForceCloseException(json.optInt("code", -1), json.optString("message"), json.optString("code"), body);
            }
        } catch (org.json.JSONException e) {
            Log.info(TAG, "checkResponse: not a JSON body " + (TextUtils.isEmpty(body) ? "" : body));
        }
    }
}
