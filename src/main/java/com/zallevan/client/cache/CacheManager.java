package com.zallevan.client.cache;

/** Clears what the SDK keeps of the phones launched (their licenses). */
public class CacheManager {

    private static final CacheManager INSTANCE = new CacheManager();

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    public void clear() {
        LicenseCache.getInstance().clear();
    }
}
