/*
 * Holds one process-wide Application, stored by init and read through the static getApp; the
 * nested holder class creates the single instance on its first use.
 */
package com.sq.cloudui.pub;

import android.app.Application;
import android.content.Context;

@SuppressWarnings("WeakerAccess")
public class ContextHolder {
    private Application mApplication;

    private static final class Single {
        private static final ContextHolder INSTANCE = new ContextHolder();
    }

    /**
     * Returns null until init has been called.
     */
    public static Application getApp() {
        return Single.INSTANCE.mApplication;
    }

    public static void init(Context context) {
        if (context instanceof Application) {
            Single.INSTANCE.mApplication = (Application) context;
        } else {
            // Any other context is replaced by its application context before the cast.
            Single.INSTANCE.mApplication = (Application) context.getApplicationContext();
        }
    }
}
