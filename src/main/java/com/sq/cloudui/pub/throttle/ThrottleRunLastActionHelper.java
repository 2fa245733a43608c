/*
 * Debounces work on the main thread: each post cancels all pending actions before scheduling the
 * new one, so only the last Runnable posted within the delay window runs. Each Runnable is wrapped
 * in an Action whose cancel flag and cleared reference let removeAllAction stop it.
 */
package com.sq.cloudui.pub.throttle;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 防抖功能，只会触发最后一个Action
 */
public class ThrottleRunLastActionHelper {

    private Handler mHandler = new Handler(Looper.getMainLooper());
    private List<Action> mActionList = new CopyOnWriteArrayList<>();
    private long mDefaultDelay;

    /**
     * @param defaultDelay 防抖动时间
     */
    public ThrottleRunLastActionHelper(long defaultDelay){
        mDefaultDelay = defaultDelay;
    }

    public void post(Runnable runnable) {
        postDelayAction(runnable, mDefaultDelay);
    }

    /**
     * With a 300 ms delay, posts at 0, 100 and 200 ms leave only the third pending, and it runs at
     * about 500 ms.
     */
    public synchronized void postDelayAction(Runnable runnable, long delayTime) {
        removeAllAction();
        Action action = new Action(runnable);
        mActionList.add(action);
        mHandler.postDelayed(action, delayTime);
    }

    public synchronized void removeAllAction() {
        for (Action action : mActionList) {
            // The flag and the nulled reference also stop an Action that the Handler has already
            // dequeued, which removeCallbacks can no longer reach.
            action.isCancel = true;
            action.mRunnable = null;
            mHandler.removeCallbacks(action);
        }
        mActionList.clear();
    }

    public static class Action implements Runnable {

        private volatile Runnable mRunnable;
        private volatile boolean isCancel = false;

        public Action(Runnable runnable) {
            mRunnable = runnable;
        }

        @Override
        public void run() {
            Runnable runnable = mRunnable;
            if (runnable != null && !isCancel) {
                runnable.run();
                // Clearing the reference after the run makes a second run of the same Action do
                // nothing.
                mRunnable = null;
            }
        }
    }
}
