package com.zallevan.client.request.cpc;

import android.os.Bundle;

import com.sq.api.ApiConfig;
import com.sq.api.ApiManager;
import com.sq.api.core.HttpResponse;
import com.sq.api.core.callbak.RequestCallback;
import com.zallevan.client.cache.BundleParser;

import java.util.HashMap;
import java.util.Map;

/**
 * A request object over one ApiManager config (registered by init under getApiName(), when a call
 * finds none): calls post their parameters as JSON with the headers prepareRequest set.
 */
public abstract class BaseApiRequest implements ApiRequest {

    public static String TAG = "BaseApiRequest";

    protected String mHost;
    protected Map<String, String> mHeaders = new HashMap<>();

    /** The service's config, registered now if it is not yet. */
    protected ApiConfig config() {
        ApiConfig config = ApiManager.getInstance().getConfig(getApiName());
        if (config == null) {
            init(HttpConfig.isAddTraceInfo());
            config = ApiManager.getInstance().getConfig(getApiName());
        }
        return config;
    }

    @Override
    public void prepareRequest(Bundle data) {
        mHeaders.put("pkg", HttpConfig.getPkg());
        ApiConfig config = config();
        if (config != null) {
            config.setHeaders(mHeaders);
        }
    }

    /** false when the service has no config (its settings are missing). */
    public Boolean requestAsync(String path, Bundle params, RequestCallback callback) {
        ApiConfig config = config();
        if (config == null) {
            return false;
        }
        config.requestAsync(path, BundleParser.toJson(params).toString(), callback != null ? callback : response -> { });
        return true;
    }

    /** null when the service has no config. */
    public HttpResponse request(String path, Bundle params) {
        ApiConfig config = config();
        return config == null ? null : config.request(path, BundleParser.toJson(params).toString());
    }

    /** The parameters with content, the raw data sent, under "content". */
    public HttpResponse requestWithContent(String path, Bundle params, String content) {
        Bundle body = new Bundle(params);
        body.putString("content", content);
        return request(path, body);
    }
}
