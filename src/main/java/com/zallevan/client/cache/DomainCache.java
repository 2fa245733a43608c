package com.zallevan.client.cache;

import com.zallevan.client.utils.Utils;

/** The backup top domain the init config gives (as it comes, encrypted), for when the top one fails. */
public class DomainCache {

    private static final DomainCache INSTANCE = new DomainCache();

    public static DomainCache getInstance() {
        return INSTANCE;
    }

    public void setBakTopDomainNameToCache(String bakTopDomainNameEncrypted) {
        Utils.getPreferences().edit().putString("bak_top_domain_name", bakTopDomainNameEncrypted).apply();
    }
}
