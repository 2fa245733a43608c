/*
 * Runs one process-wide 60-second countdown and reports it to a single listener. Callers register
 * with setCountListener and then call start; each tick passes the whole seconds left. isFinished
 * guards start so a running countdown is not restarted, and end cancels and resets it.
 */
package com.dravivan.boxcloud.utils;

import android.annotation.SuppressLint;
import android.os.CountDownTimer;


public final class RegisterVerifyCodeCountDownUtils {
    public static final int ONCE_TIME = 1000;
    public static final int TOTAL_TIME = 60000;
    /**
     * One listener slot: each setCountListener call replaces the previous one, and callbacks are
     * skipped while it is null.
     */
    public static com.dravivan.boxcloud.utils.RegisterVerifyCodeCountDownUtils.CountCallBackListener mCountCallBackListener;
    /**
     * Starts true so the first start call runs; it is set false on every tick and back to true on
     * finish or end.
     */
    public static boolean isFinished = true;
    public static android.os.CountDownTimer countDownTimer = new CountDownTimer(TOTAL_TIME, ONCE_TIME) {

        // Integer division truncates, so 59,500 ms left reports 59.
        @Override
        @SuppressLint("SetTextI18n")
        public void onTick(long millisUntilFinished) {
            CountCallBackListener listener = mCountCallBackListener;
            if (listener != null) {
                // Remaining whole seconds
                listener.onTick((int) (millisUntilFinished / 1000));
            }
            INSTANCE.setFinished(false);
        }

        @Override
        public void onFinish() {
            CountCallBackListener listener = mCountCallBackListener;
            if (listener != null) {
                listener.onFinish();
            }
            INSTANCE.setFinished(true);
        }
    };
    public static final com.dravivan.boxcloud.utils.RegisterVerifyCodeCountDownUtils INSTANCE = new com.dravivan.boxcloud.utils.RegisterVerifyCodeCountDownUtils();
    
    public static boolean isFinished() {
        return isFinished;
    }
    
    public static void setFinished(boolean isFinished) {
        RegisterVerifyCodeCountDownUtils.isFinished = isFinished;
    }
    
    public static void setCountListener(@org.jetbrains.annotations.NotNull
    com.dravivan.boxcloud.utils.RegisterVerifyCodeCountDownUtils.CountCallBackListener listener) {
        mCountCallBackListener = listener;
    }
    
    // Only starts a new countdown when the previous one has finished
    public static void start() {
        if (isFinished) {
            countDownTimer.start();
        }
    }
    
    /**
     * Cancels any running countdown and marks it finished, so the next start begins a fresh
     * 60-second run.
     */
    public static void end() {
        countDownTimer.cancel();
        isFinished = true;
    }
    
    private RegisterVerifyCodeCountDownUtils() {
        super();
    }
    
    public static abstract interface CountCallBackListener {
        
        public abstract void onTick(int time);
        
        public abstract void onFinish();
    }
}
