package com.sq.api.core.util;

import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/** JSON carried as Base64 text. */
public class Base64JsonUtils {

    /** The object the Base64 JSON text holds, or null when it holds none. */
    public static <T> T fromBase64Json(String base64, Class<T> type) {
        try {
            return new Gson().fromJson(new String(Base64.getMimeDecoder().decode(base64), StandardCharsets.UTF_8), type);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
