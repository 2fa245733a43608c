package com.zallevan.client.player;

import android.os.Bundle;

/** The bundle of the phone being started, kept while its launch (from the cache or not) runs. */
public final class CacheBundleHolder {
    private static final CacheBundleHolder instance = new CacheBundleHolder();
    private volatile Bundle bundle;

    public static CacheBundleHolder getInstance() {
        return instance;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    public Bundle getBundle() {
        return bundle;
    }
}
