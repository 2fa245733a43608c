package com.dravivan.boxcloud.utils;

import android.os.CountDownTimer;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

/**
 * 绑定 手机号 的 验证码 时间 统一管理
 */
@Metadata(bv={1, 0, 3}, d1={"\u00000\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000b\n\u0002\b\u0004\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\u0002\b\u0005\b\u00c6\u0002\u0018\u00002\u00020\u0001:\u0001\u0014B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u0006\u0010\u000f\u001a\u00020\u0010J\u000e\u0010\u0011\u001a\u00020\u00102\u0006\u0010\u0012\u001a\u00020\u000eJ\u0006\u0010\u0013\u001a\u00020\u0010R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0006\u001a\u00020\u0007X\u0082\u000e\u00a2\u0006\u0002\n\0R\u001a\u0010\b\u001a\u00020\tX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\b\u0010\n\"\u0004\b\u000b\u0010\fR\u0010\u0010\r\u001a\u0004\u0018\u00010\u000eX\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006\u0015"}, d2={"Lcom/dravivan/boxcloud/utils/BindPhoneVerifyCodeCountDownUtils;", "", "()V", "ONCE_TIME", "", "TOTAL_TIME", "countDownTimer", "Landroid/os/CountDownTimer;", "isFinished", "", "()Z", "setFinished", "(Z)V", "mCountCallBackListener", "Lcom/dravivan/boxcloud/utils/BindPhoneVerifyCodeCountDownUtils$CountCallBackListener;", "end", "", "setCountListener", "listener", "start", "CountCallBackListener", "app_release"}, k=1, mv={1, 4, 0})
public final class BindPhoneVerifyCodeCountDownUtils {
    public static final BindPhoneVerifyCodeCountDownUtils INSTANCE;
    public static boolean isFinished = true;
    public static final int ONCE_TIME = 1000;
    public static final int TOTAL_TIME = 60000;
    public static CountDownTimer countDownTimer;
    public static CountCallBackListener mCountCallBackListener;

    @Metadata(bv={1, 0, 3}, d1={"\0\u0018\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0010\u0002\n\u0002\b\u0002\n\u0002\u0010\b\n\0\bf\u0018\u00002\u00020\u0001J\b\u0010\u0002\u001a\u00020\u0003H&J\u0010\u0010\u0004\u001a\u00020\u00032\u0006\u0010\u0005\u001a\u00020\u0006H&\u00a8\u0006\u0007"}, d2={"Lcom/dravivan/boxcloud/utils/BindPhoneVerifyCodeCountDownUtils$CountCallBackListener;", "", "onFinish", "", "onTick", "time", "", "app_release"}, k=1, mv={1, 4, 0})
    public interface CountCallBackListener {
        void onFinish();

        void onTick(int time);
    }

    static {
        BindPhoneVerifyCodeCountDownUtils bindPhoneVerifyCodeCountDownUtils = new BindPhoneVerifyCodeCountDownUtils();
        INSTANCE = bindPhoneVerifyCodeCountDownUtils;
        countDownTimer = new BindPhoneVerifyCodeCountDownUtils$1(INSTANCE, 60000, 1000);
    }

    public static final CountCallBackListener access$getMCountCallBackListener$p(BindPhoneVerifyCodeCountDownUtils owner) {
        return mCountCallBackListener;
    }

    public static final void access$setMCountCallBackListener$p(BindPhoneVerifyCodeCountDownUtils owner, CountCallBackListener listener) {
        mCountCallBackListener = listener;
    }

    public final boolean isFinished() {
        return isFinished;
    }

    public final void setFinished(boolean finished) {
        isFinished = finished;
    }

    public final void setCountListener(@NotNull CountCallBackListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        mCountCallBackListener = listener;
    }

    public final void start() {
        if (isFinished) {
            countDownTimer.start();
        }
    }

    public final void end() {
        countDownTimer.cancel();
    }
}
