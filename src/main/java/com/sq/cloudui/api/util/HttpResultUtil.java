package com.sq.cloudui.api.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sq.cloudui.api.ApiException;
import com.sq.cloudui.http.HttpResult;

import java.lang.reflect.Type;

public class HttpResultUtil {

    /** The reply read with data of dataType; a text that is no reply gives an empty failure. */
    public static <T> HttpResult<T> fromJsonNotNull(String json, Type dataType) {
        HttpResult<T> result = null;
        try {
            result = new Gson().fromJson(json, TypeToken.getParameterized(HttpResult.class, dataType).getType());
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return result != null ? result : new HttpResult<>();
    }

    /** The service's error code that a failure carries (an ApiException's); -1 when it carries none. */
    public static int getBizApiErrCode(Throwable e) {
        return e instanceof ApiException ? ((ApiException) e).getBizApiErrCode() : -1;
    }
}
