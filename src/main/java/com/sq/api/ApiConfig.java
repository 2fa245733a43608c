package com.sq.api;

import com.sq.api.core.HttpResponse;
import com.sq.api.core.callbak.RequestCallback;
import com.sq.api.sign.DefaultSigner;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * One cloud service: where it is, who calls it (app, user, tokens), the headers every request
 * carries and how a request is signed. Requests are JSON posts to the base URL plus a path.
 */
public class ApiConfig {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    final String name;
    String host, baseUrl, serviceUrl, appKey, appId, token, version, secretKey, userToken, userId, accessToken;
    int connectTimeout = 15, readTimeout = 15;
    DefaultSigner signer = new DefaultSigner();
    private Map<String, String> headers = new HashMap<>();
    private OkHttpClient client;

    ApiConfig(String name) {
        this.name = name;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = new HashMap<>(headers);
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    /** Posts the JSON body to path and waits for the answer; a failed exchange is an answer with its error. */
    public HttpResponse request(String path, String body) {
        try (Response response = client.newCall(build(path, body)).execute()) {
            return new HttpResponse(response.code(), response.body().string(), null);
        } catch (IOException e) {
            return new HttpResponse(-1, "", e);
        }
    }

    /** Posts the JSON body to path; the callback hears the answer on OkHttp's thread. */
    public void requestAsync(String path, String body, RequestCallback callback) {
        client.newCall(build(path, body)).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onResponse(new HttpResponse(-1, "", e));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String text;
                try {
                    text = response.body().string();
                } catch (IOException e) {
                    response.close();
                    callback.onResponse(new HttpResponse(-1, "", e));
                    return;
                }
                response.close();
                callback.onResponse(new HttpResponse(response.code(), text, null));
            }
        });
    }

    private Request build(String path, String body) {
        String base = baseUrl.endsWith("/") ? baseUrl.substring(0, baseUrl.length() - 1) : baseUrl;
        Request.Builder request = new Request.Builder().url(base + (path.startsWith("/") ? path : "/" + path))
                .post(RequestBody.create(JSON, body));
        synchronized (this) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                if (header.getValue() != null) request.header(header.getKey(), header.getValue());
            }
            String[][] fields = {{"appKey", appKey}, {"appId", appId}, {"token", token}, {"version", version},
                    {"userToken", userToken}, {"userId", userId}, {"accessToken", accessToken}};
            for (String[] field : fields) {
                if (field[1] != null) request.header(field[0], field[1]);
            }
        }
        String timestamp = String.valueOf(System.currentTimeMillis());
        return request.header("timestamp", timestamp).header("sign", signer.sign(this, path, timestamp, body)).build();
    }

    /** Builds a config; both the short setters and the set- ones are called. */
    public static class Builder {

        private final ApiConfig config;

        public Builder(String name) {
            config = new ApiConfig(name);
        }

        public Builder host(String host) { config.host = host; return this; }

        public Builder baseUrl(String baseUrl) { config.baseUrl = baseUrl; return this; }

        public Builder appKey(String appKey) { config.appKey = appKey; return this; }

        public Builder appId(String appId) { config.appId = appId; return this; }

        public Builder token(String token) { config.token = token; return this; }

        public Builder version(String version) { config.version = version; return this; }

        public Builder secretKey(String secretKey) { config.secretKey = secretKey; return this; }

        public Builder signer(DefaultSigner signer) { config.signer = signer; return this; }

        public Builder setBaseUrl(String baseUrl) { return baseUrl(baseUrl); }

        public Builder setServiceUrl(String serviceUrl) { config.serviceUrl = serviceUrl; return this; }

        public Builder setConnectTimeout(int seconds) { config.connectTimeout = seconds; return this; }

        public Builder setAppKey(String appKey) { return appKey(appKey); }

        public Builder setReadTimeout(int seconds) { config.readTimeout = seconds; return this; }

        public Builder setSigner(DefaultSigner signer) { return signer(signer); }

        public ApiConfig build() {
            config.client = new OkHttpClient.Builder().connectTimeout(config.connectTimeout, TimeUnit.SECONDS)
                    .readTimeout(config.readTimeout, TimeUnit.SECONDS).build();
            return config;
        }
    }
}
