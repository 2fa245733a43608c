package com.zallevan.client.utils;

import com.cylara.utils.AppContext;

/** The environment the SDK's device calls need: the app's context, handed over at the SDK's init. */
public final class SdkEnvironment {

    public static void ensureInitialized() {
        if (AppContext.getContext() == null) {
            throw new IllegalStateException("the client SDK has no context: it is not initialised");
        }
    }
}
