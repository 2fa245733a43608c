package com.dravivan.boxcloud.utils;

import android.annotation.SuppressLint;
import android.os.CountDownTimer;

import kotlin.Metadata;

/**
 * 绑定 手机号 的 验证码 时间 统一管理
 */
@Metadata(bv={1, 0, 3}, d1={"\0\u0019\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\u0002\b\u0002\n\u0002\u0010\t\n\0*\u0001\0\b\n\u0018\u00002\u00020\u0001J\b\u0010\u0002\u001a\u00020\u0003H\u0016J\u0010\u0010\u0004\u001a\u00020\u00032\u0006\u0010\u0005\u001a\u00020\u0006H\u0017\u00a8\u0006\u0007"}, d2={"com/dravivan/boxcloud/utils/BindPhoneVerifyCodeCountDownUtils$1", "Landroid/os/CountDownTimer;", "onFinish", "", "onTick", "millisUntilFinished", "", "app_release"}, k=1, mv={1, 4, 0})
public final class BindPhoneVerifyCodeCountDownUtils$1 extends CountDownTimer {
    public final BindPhoneVerifyCodeCountDownUtils owner;

    public BindPhoneVerifyCodeCountDownUtils$1(BindPhoneVerifyCodeCountDownUtils owner, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.owner = owner;
    }

    @Override
    @SuppressLint({"SetTextI18n"})
    public void onTick(long millisUntilFinished) {
        BindPhoneVerifyCodeCountDownUtils.CountCallBackListener countCallBackListener = BindPhoneVerifyCodeCountDownUtils.access$getMCountCallBackListener$p(BindPhoneVerifyCodeCountDownUtils.INSTANCE);
        if (countCallBackListener != null) {
            countCallBackListener.onTick((int) (millisUntilFinished / 1000));
        }
        BindPhoneVerifyCodeCountDownUtils.INSTANCE.setFinished(false);
    }

    @Override
    public void onFinish() {
        BindPhoneVerifyCodeCountDownUtils.CountCallBackListener countCallBackListener = BindPhoneVerifyCodeCountDownUtils.access$getMCountCallBackListener$p(BindPhoneVerifyCodeCountDownUtils.INSTANCE);
        if (countCallBackListener != null) {
            countCallBackListener.onFinish();
        }
        BindPhoneVerifyCodeCountDownUtils.INSTANCE.setFinished(true);
    }
}
