package com.cylara.utils;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** A GET with query parameters and a time limit. */
public final class HttpUtil {
    public static class HttpResponse {
        public int code;
        public String body;
        public String url;
    }

    public static HttpResponse request(String url, int timeoutSeconds, Map<String, String> params) throws IOException {
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            builder.addQueryParameter(param.getKey(), param.getValue());
        }
        OkHttpClient client = new OkHttpClient.Builder().callTimeout(timeoutSeconds, TimeUnit.SECONDS).build();
        try (Response response = client.newCall(new Request.Builder().url(builder.build()).build()).execute()) {
            HttpResponse result = new HttpResponse();
            result.code = response.code();
            result.body = response.body().string();
            result.url = response.request().url().toString();
            return result;
        }
    }
}
