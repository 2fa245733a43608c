package com.sq.cloudui.pub;

import com.google.gson.Gson;

public class JsonUtil {

    private static final Gson GSON = new Gson();

    public static <T> T toBean(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }
}
