package config;

import com.sq.cloudui.pub.storage.LocalStorage;

/**
 * The app's feature switches (e.g. "CLOUD_USE_LOCAL_IME"), off until set.
 */
public class FeatureSwitchManager {

    private static final FeatureSwitchManager INSTANCE = new FeatureSwitchManager();

    public static FeatureSwitchManager getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled(String key) {
        return LocalStorage.getDefault().getBoolean("feature_" + key, false);
    }
}
