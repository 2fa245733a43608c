/*
 * Forwards each PayLog line unchanged to the platform's android.util.Log output.
 */
package com.sq.cloud.pay.util;

import android.util.Log;

class DefaultLogger implements PayLog.ILog {
    @Override
    public void println(int priority, String tag, String msg) {
        Log.println(priority, tag, msg);
    }
}
