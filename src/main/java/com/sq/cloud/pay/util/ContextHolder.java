package com.sq.cloud.pay.util;

import android.content.Context;

/** The app context the pay library reads its texts with; the app sets it. */
public class ContextHolder {

    private static final ContextHolder INSTANCE = new ContextHolder();

    private Context mContext;

    public static ContextHolder getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        mContext = context.getApplicationContext();
    }

    public Context getContext() {
        return mContext;
    }
}
