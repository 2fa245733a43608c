package com.sq.cloudui.app;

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
