package com.zallevan.client.cache;

import android.os.Bundle;
import android.text.TextUtils;

import com.zallevan.client.utils.Utils;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The launch licenses (tokens, keys, the phone's address) of the phones launched before, one per
 * phone (its userPhoneId, else its userId), kept in the SDK's preferences so that a phone opens
 * again from them.
 */
public class LicenseCache {

    private static final String KEY = "license_cache";
    private static final LicenseCache INSTANCE = new LicenseCache();

    private Map<String, Bundle> bundles;

    public static LicenseCache getInstance() {
        return INSTANCE;
    }

    private Map<String, Bundle> bundles() {
        if (bundles == null) {
            bundles = BundleParser.readBundles(Utils.getPreferences(), KEY);
        }
        return bundles;
    }

    private static String keyOf(Bundle launch) {
        String id = launch.getString("userPhoneId");
        return TextUtils.isEmpty(id) ? launch.getString("userId", "") : id;
    }

    public synchronized boolean hasBundleForPhone(String userPhoneId) {
        return userPhoneId != null && bundles().containsKey(userPhoneId);
    }

    public synchronized Bundle getBundle(String userPhoneId) {
        return userPhoneId == null ? null : bundles().get(userPhoneId);
    }

    /** Whether the phone has a license for the app pkg. */
    public synchronized boolean isExist(String pkg, String userPhoneId) {
        Bundle bundle = getBundle(userPhoneId);
        return bundle != null && TextUtils.equals(pkg, bundle.getString("pkgName"));
    }

    /** Whether two phones' licenses name the same device, so neither can be trusted. */
    public synchronized boolean hasDuplicateBundles() {
        Set<String> devices = new HashSet<>();
        for (Bundle bundle : bundles().values()) {
            String deviceId = bundle.getString("deviceId");
            if (!TextUtils.isEmpty(deviceId) && !devices.add(deviceId)) {
                return true;
            }
        }
        return false;
    }

    /** Keeps cache as the license of the phone of launch. */
    public synchronized void save(Bundle launch, Bundle cache) {
        bundles().put(keyOf(launch), new Bundle(cache));
        BundleParser.writeBundles(Utils.getPreferences(), KEY, bundles());
    }

    /** Drops the license of the phone of launch. */
    public synchronized void remove(Bundle launch) {
        if (launch != null && bundles().remove(keyOf(launch)) != null) {
            BundleParser.writeBundles(Utils.getPreferences(), KEY, bundles());
        }
    }

    public synchronized void clear() {
        bundles().clear();
        BundleParser.writeBundles(Utils.getPreferences(), KEY, bundles());
    }
}
