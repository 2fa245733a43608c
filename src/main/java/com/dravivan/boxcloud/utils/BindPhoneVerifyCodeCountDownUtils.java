/*
 * Runs one process-wide 60-second verification-code countdown that ticks once per second and
 * reports to a single registered listener. All state is static: the timer built in the static
 * block, the listener, and the isFinished flag. start() checks that flag, so calling it while a
 * countdown is running does nothing. Callers register with setCountListener, call start(), and
 * call end() to cancel, drop the listener and allow a fresh start.
 */
package com.dravivan.boxcloud.utils;

import android.annotation.SuppressLint;
import android.os.CountDownTimer;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

/**
 * 绑定 手机号 的 验证码 时间 统一管理
 */
public final class BindPhoneVerifyCodeCountDownUtils {
    public static final BindPhoneVerifyCodeCountDownUtils INSTANCE;
    public static boolean isFinished = true;
    public static final int ONCE_TIME = 1000;
    public static final int TOTAL_TIME = 60000;
    public static CountDownTimer countDownTimer;
    /**
     * Only one listener is kept; setCountListener replaces any earlier one, and with no listener
     * the timer still runs but nothing is reported.
     */
    public static CountCallBackListener mCountCallBackListener;

    public interface CountCallBackListener {
        void onFinish();

        void onTick(int time);
    }

    static {
        INSTANCE = new BindPhoneVerifyCodeCountDownUtils();
        countDownTimer = new CountDownTimer(TOTAL_TIME, ONCE_TIME) {
            @Override
            @SuppressLint({"SetTextI18n"})
            public void onTick(long millisUntilFinished) {
                BindPhoneVerifyCodeCountDownUtils.CountCallBackListener countCallBackListener = BindPhoneVerifyCodeCountDownUtils.access$getMCountCallBackListener$p(BindPhoneVerifyCodeCountDownUtils.INSTANCE);
                if (countCallBackListener != null) {
                    // Remaining time is passed in whole seconds, truncated: 59,500 ms remaining
                    // gives 59.
                    countCallBackListener.onTick((int) (millisUntilFinished / 1000));
                }
                // Each tick marks the countdown as running, which blocks start() until onFinish or
                // end() resets the flag.
                BindPhoneVerifyCodeCountDownUtils.INSTANCE.setFinished(false);
            }

            @Override
            public void onFinish() {
                BindPhoneVerifyCodeCountDownUtils.CountCallBackListener countCallBackListener = BindPhoneVerifyCodeCountDownUtils.access$getMCountCallBackListener$p(BindPhoneVerifyCodeCountDownUtils.INSTANCE);
                if (countCallBackListener != null) {
                    countCallBackListener.onFinish();
                }
                // The listener is notified before the flag is reset, so a start() called from its
                // onFinish still sees the countdown as running and does nothing.
                BindPhoneVerifyCodeCountDownUtils.INSTANCE.setFinished(true);
            }
        };
    }

    public static final CountCallBackListener access$getMCountCallBackListener$p(BindPhoneVerifyCodeCountDownUtils owner) {
        return mCountCallBackListener;
    }

    public static final void access$setMCountCallBackListener$p(BindPhoneVerifyCodeCountDownUtils owner, CountCallBackListener listener) {
        mCountCallBackListener = listener;
    }

    public static boolean isFinished() {
        return isFinished;
    }

    public static void setFinished(boolean finished) {
        isFinished = finished;
    }

    public static void setCountListener(@NotNull CountCallBackListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        mCountCallBackListener = listener;
    }

    public static void start() {
        if (isFinished) {
            countDownTimer.start();
        }
    }

    public static void end() {
        countDownTimer.cancel();
        mCountCallBackListener = null;
        // so that the next start() runs the countdown again
        isFinished = true;
    }
}
