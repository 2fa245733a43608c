package com.zallevan.client.cache;

import com.zallevan.client.utils.Utils;

/** The top domain the SDK's open-platform calls were moved to; none until a move. */
public class ConfigCache {

    private static final ConfigCache INSTANCE = new ConfigCache();

    public static ConfigCache getInstance() {
        return INSTANCE;
    }

    public String getTopDomainName() {
        return Utils.getPreferences().getString("top_domain_name", "");
    }
}
