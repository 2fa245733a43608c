package com.cylara.utils;

import android.content.Context;

/** The application context the SDK works in (SQClient.init hands it over). */
public final class AppContext {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static Context get() {
        return context;
    }
}
