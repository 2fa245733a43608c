/*
 * Runs one app-wide 60-second countdown for the login verification code, ticking every second and
 * passing the remaining whole seconds and the finish to the registered listener. The timer, the
 * listener and the isFinished flag are static and shared. Ticks clear the flag, and onFinish or
 * end() sets it, so start() only starts a run when the flag is true. There is no getter, so
 * callers read the public field.
 */
package com.dravivan.boxcloud.utils;

import android.annotation.SuppressLint;
import android.os.CountDownTimer;

public final class LoginVerifyCodeCountDownUtils {
    public static final com.dravivan.boxcloud.utils.LoginVerifyCodeCountDownUtils INSTANCE = new LoginVerifyCodeCountDownUtils();
    public static final int TOTAL_TIME = 60000;
    public static final int ONCE_TIME = 1000;
    public static boolean isFinished = true;
    /**
     * setCountListener replaces this listener rather than adding another; null silences ticks and
     * the finish.
     */
    public static com.dravivan.boxcloud.utils.LoginVerifyCodeCountDownUtils.CountCallBackListener mCountCallBackListener;
    // Counts down TOTAL_TIME in steps of ONCE_TIME and reports the remaining seconds
    public static CountDownTimer countDownTimer = new CountDownTimer(TOTAL_TIME, ONCE_TIME) {
        @Override
        @SuppressLint("SetTextI18n")
        public void onTick(long millisUntilFinished) {
            CountCallBackListener listener = mCountCallBackListener;
            if (listener != null) {
                // Truncating division means 30,999 ms left reports 30.
                listener.onTick((int) (millisUntilFinished / 1000));
            }
            isFinished = false;
        }

        @Override
        public void onFinish() {
            CountCallBackListener listener = mCountCallBackListener;
            if (listener != null) {
                listener.onFinish();
            }
            // A completed run sets the flag back, as end() does.
            isFinished = true;
        }
    };
    
    public static void setCountListener(com.dravivan.boxcloud.utils.LoginVerifyCodeCountDownUtils.CountCallBackListener listener) {
        mCountCallBackListener = listener;
    }
    
    public static void start() {
        if (isFinished) {
            countDownTimer.start();
        }
    }
    
    public static void end() {
        countDownTimer.cancel();
        // so that the next start() runs the countdown again
        isFinished = true;
    }
    
    private LoginVerifyCodeCountDownUtils() {
        super();
    }
    
    public static abstract interface CountCallBackListener {
        
        public abstract void onTick(int time);
        
        public abstract void onFinish();
    }
}
