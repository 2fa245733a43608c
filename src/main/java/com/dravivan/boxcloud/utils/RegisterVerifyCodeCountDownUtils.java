package com.dravivan.boxcloud.utils;

import android.annotation.SuppressLint;
import android.os.CountDownTimer;

import sg.Metadata;

@Metadata(bv = {1, 0, 3}, d1 = "\u00000\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000b\n\u0002\b\u0004\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\u0002\b\u0005\b\u00c6\u0002\u0018\u00002\u00020\u0001:\u0001\u0014B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u0006\u0010\u000f\u001a\u00020\u0010J\u000e\u0010\u0011\u001a\u00020\u00102\u0006\u0010\u0012\u001a\u00020\u000eJ\u0006\u0010\u0013\u001a\u00020\u0010R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0006\u001a\u00020\u0007X\u0082\u000e\u00a2\u0006\u0002\n\0R\u001a\u0010\b\u001a\u00020\tX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\b\u0010\n\"\u0004\b\u000b\u0010\fR\u0010\u0010\r\u001a\u0004\u0018\u00010\u000eX\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006\u0015", d2 = {"Lcom/dravivan/boxcloud/utils/RegisterVerifyCodeCountDownUtils;", "", "()V", "ONCE_TIME", "", "TOTAL_TIME", "countDownTimer", "Landroid/os/CountDownTimer;", "isFinished", "", "()Z", "setFinished", "(Z)V", "mCountCallBackListener", "Lcom/dravivan/boxcloud/utils/RegisterVerifyCodeCountDownUtils$CountCallBackListener;", "end", "", "setCountListener", "listener", "start", "CountCallBackListener", "app_release"}, k = 1, mv = {1, 4, 0})
public final class RegisterVerifyCodeCountDownUtils {
    public static final int ONCE_TIME = 1000;
    public static final int TOTAL_TIME = 60000;
    public static com.dravivan.boxcloud.utils.RegisterVerifyCodeCountDownUtils.CountCallBackListener mCountCallBackListener;
    public static boolean isFinished = true;
    public static android.os.CountDownTimer countDownTimer = new CountDownTimer(TOTAL_TIME, ONCE_TIME) {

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
    
    public final boolean isFinished() {
        return isFinished;
    }
    
    public final void setFinished(boolean isFinished) {
        RegisterVerifyCodeCountDownUtils.isFinished = isFinished;
    }
    
    public final void setCountListener(@ok.NotNull
    com.dravivan.boxcloud.utils.RegisterVerifyCodeCountDownUtils.CountCallBackListener listener) {
        mCountCallBackListener = listener;
    }
    
    // Only starts a new countdown when the previous one has finished
    public final void start() {
        if (isFinished) {
            countDownTimer.start();
        }
    }
    
    public final void end() {
        countDownTimer.cancel();
        isFinished = true;
    }
    
    private RegisterVerifyCodeCountDownUtils() {
        super();
    }
    
    @Metadata(bv = {1, 0, 3}, d1 = "\0\u0018\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0010\u0002\n\u0002\b\u0002\n\u0002\u0010\b\n\0\bf\u0018\u00002\u00020\u0001J\b\u0010\u0002\u001a\u00020\u0003H&J\u0010\u0010\u0004\u001a\u00020\u00032\u0006\u0010\u0005\u001a\u00020\u0006H&\u00a8\u0006\u0007", d2 = {"Lcom/dravivan/boxcloud/utils/RegisterVerifyCodeCountDownUtils$CountCallBackListener;", "", "onFinish", "", "onTick", "time", "", "app_release"}, k = 1, mv = {1, 4, 0})
    public static abstract interface CountCallBackListener {
        
        public abstract void onTick(int time);
        
        public abstract void onFinish();
    }
}
