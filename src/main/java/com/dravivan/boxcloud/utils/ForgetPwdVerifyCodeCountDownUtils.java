/*
 * Runs one app-wide 60-second countdown for the forgot-password verification code, ticking every
 * second, and passes each remaining whole-second count and the finish to the listener last
 * registered. All state is static and shared: the timer, the listener and the isFinished flag. A
 * tick clears the flag, and onFinish or end() sets it again, so start() only begins a run while
 * the flag is true; end() cancels the run and resets the flag.
 */
package com.dravivan.boxcloud.utils;

import android.annotation.SuppressLint;
import android.os.CountDownTimer;

public final class ForgetPwdVerifyCodeCountDownUtils {
    public static final com.dravivan.boxcloud.utils.ForgetPwdVerifyCodeCountDownUtils INSTANCE = new ForgetPwdVerifyCodeCountDownUtils();
    public static final int TOTAL_TIME = 60000;
    public static final int ONCE_TIME = 1000;
    public static boolean isFinished = true;
    /**
     * Only one listener is held: setting another replaces it, and null stops all callbacks.
     */
    public static com.dravivan.boxcloud.utils.ForgetPwdVerifyCodeCountDownUtils.CountCallBackListener mCountCallBackListener;
    // Counts down TOTAL_TIME in steps of ONCE_TIME and reports the remaining seconds
    public static CountDownTimer countDownTimer = new CountDownTimer(TOTAL_TIME, ONCE_TIME) {
        @Override
        @SuppressLint("SetTextI18n")
        public void onTick(long millisUntilFinished) {
            CountCallBackListener listener = mCountCallBackListener;
            if (listener != null) {
                // Integer division truncates, so 59,400 ms left reports 59, and a last tick under
                // 1,000 ms reports 0.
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
    
    public static boolean isFinished() {
        return isFinished;
    }
    
    public static void setFinished(boolean isFinished) {
        ForgetPwdVerifyCodeCountDownUtils.isFinished = isFinished;
    }
    
    public static void setCountListener(com.dravivan.boxcloud.utils.ForgetPwdVerifyCodeCountDownUtils.CountCallBackListener listener) {
        mCountCallBackListener = listener;
    }
    
    public static void start() {
        if (isFinished) {
            countDownTimer.start();
        }
    }
    
    public static void end() {
        // cancel() does not call onFinish, so the flag is set back here for the next start()
        countDownTimer.cancel();
        isFinished = true;
    }
    
    private ForgetPwdVerifyCodeCountDownUtils() {
        super();
    }
    
    public static abstract interface CountCallBackListener {
        
        public abstract void onTick(int time);
        
        public abstract void onFinish();
    }
}
