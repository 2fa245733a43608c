/*
 * Schedules Runnables to run after a delay through this Handler, tagging each message with one
 * shared what code so pending actions can be cancelled one Runnable at a time or all together.
 */
package com.sq.cloudui.pub.throttle;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

/**
 * 异步handler处理工具类
 */
public class DelayHandlerKit extends Handler {
    private static final int KEY_WHAT_DELAY_ACTION = 10010;

    @Override
    public void handleMessage(@NonNull Message msg) {
        super.handleMessage(msg);
        if (msg.what == KEY_WHAT_DELAY_ACTION) {
            Runnable action = msg.getCallback();
            action.run();
        }
    }

    public void postDelayAction(Runnable action, long delay) {
        Message msg = Message.obtain(this, action);
        msg.what = KEY_WHAT_DELAY_ACTION;
        sendMessageDelayed(msg, delay);
    }

    public void removeDelayAction(Runnable action) {
        removeCallbacks(action);
    }

    /**
     * Drops every pending message posted by postDelayAction, since they all share
     * KEY_WHAT_DELAY_ACTION.
     */
    public void removeDelayActions() {
        removeMessages(KEY_WHAT_DELAY_ACTION);
    }
}
