package com.sq.cloudui.app;

import android.os.Bundle;

import com.sq.cloudui.api.HttpClientRequest;
import com.sq.cloudui.api.IHttpRespListener;
import com.sq.cloudui.pub.storage.LocalStorage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The init config that the service hands the app, as stored: the languages it offers.
 */
public class AppInitStorage {

    private static final String KEY_LANGUAGE_CONFIG_LIST = "KEY_INIT_LANGUAGE_CONFIG_LIST";

    /** Asks the service for the init config and stores its languages (kept when none come); then onDone. */
    public static void load(Runnable onDone) {
        HttpClientRequest.post("/api/cms/app/init/config", new Bundle(), new IHttpRespListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject reply = new JSONObject(response);
                    JSONObject data = reply.optInt("code") == 1 ? reply.optJSONObject("data") : null;
                    JSONArray languages = data != null ? data.optJSONArray("languageConfigList") : null;
                    if (languages != null) {
                        LocalStorage.getDefault().edit().putString(KEY_LANGUAGE_CONFIG_LIST, languages.toString()).apply();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                onDone.run();
            }

            @Override
            public void onFailed(String response) {
                onDone.run();
            }
        });
    }

    /** Each entry has code, isDefault, id and name; null while nothing is stored. */
    public static List<JSONObject> getLanguageConfigList() {
        String json = LocalStorage.getDefault().getString(KEY_LANGUAGE_CONFIG_LIST, null);
        if (json == null) {
            return null;
        }
        List<JSONObject> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getJSONObject(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
}
