package com.sq.cloudui.ui.cloudphone.bean;

import com.google.gson.Gson;
import com.sq.cloudui.pub.storage.LocalStorage;

/**
 * The phone opened last and the home tab it was opened from, kept across starts.
 */
public class CloudPhoneRecordConfig {
    private static final String KEY = "KEY_CLOUD_PHONE_RECORD_CONFIG";

    private final String userPhoneId;
    private final int tabId;

    public CloudPhoneRecordConfig(String userPhoneId, int tabId) {
        this.userPhoneId = userPhoneId;
        this.tabId = tabId;
    }

    public static void save(CloudPhoneRecordConfig config) {
        LocalStorage.getDefault().edit().putString(KEY, new Gson().toJson(config)).apply();
    }

    /** Null when no phone was opened yet. */
    public static CloudPhoneRecordConfig load() {
        return new Gson().fromJson(LocalStorage.getDefault().getString(KEY, null), CloudPhoneRecordConfig.class);
    }
}
