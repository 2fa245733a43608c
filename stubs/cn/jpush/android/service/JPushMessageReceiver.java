// Stand-in for JPush's message receiver (the push service is not served here): the app's
// subclass hears custom messages in onMessage; no push service sends any, a test may.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.CustomMessage;

public abstract class JPushMessageReceiver extends BroadcastReceiver {

    public void onMessage(Context context, CustomMessage message) {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
