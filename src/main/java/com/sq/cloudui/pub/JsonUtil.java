package com.sq.cloudui.pub;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class JsonUtil {

    private static final Gson GSON = new Gson();

    public static <T> T toBean(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }

    public static <T> T toBean(String json, Type type) {
        return GSON.fromJson(json, type);
    }

    public static <T> T toBean(JsonElement json, Class<T> type) {
        return GSON.fromJson(json, type);
    }

    public static String toJson(Object bean) {
        return GSON.toJson(bean);
    }

    /** List&lt;type&gt;. */
    public static Type getListType(Class<?> type) {
        return TypeToken.getParameterized(List.class, type).getType();
    }
}
