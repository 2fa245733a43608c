package com.zallevan.client.trace;

import android.os.Bundle;
import android.text.TextUtils;

import com.zallevan.client.config.SdkInitConfig;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Which keys of a launch bundle go into a trace: those of the init config's elkWhiteListKeys (a
 * comma-separated list), all of them while it gives none.
 */
public final class ElkKeyFilter {

    private static Set<String> keys;

    /** Takes the keys of the init config anew. */
    public static synchronized void reload() {
        String list = SdkInitConfig.getConfigItem().elkWhiteListKeys;
        keys = TextUtils.isEmpty(list) ? null : new HashSet<>(Arrays.asList(list.split("\\s*,\\s*")));
    }

    /** The keys of bundle a trace carries, as "key=value" pairs. */
    public static synchronized String filter(Bundle bundle) {
        StringBuilder text = new StringBuilder("{");
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                if (keys == null || keys.contains(key)) {
                    text.append(text.length() > 1 ? ", " : "").append(key).append('=').append(bundle.get(key));
                }
            }
        }
        return text.append('}').toString();
    }
}
