package com.sq.cloudui.ui.login.wiget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sq.cloudui.R;

/**
 * The phone login form: the number, then an SMS code (mode 0) or the password (mode 1), the
 * agreement box, the login button and the way to a forgotten password.
 */
public class SmsLoginView extends LinearLayout {

    private static final long COUNT_DOWN_MILLIS = 60_000;

    private final EditText mMobile;
    private final EditText mCode;
    private final EditText mPassword;
    private final TextView mGetCode;
    private final TextView mSwitchMode;
    private final CheckBox mAgreement;
    private final View mTip;
    private final TextView mBtnLogin;
    private final TextView mForgetPassword;
    private final CodeCountDowner mCountDowner;
    private int mLoginMode;

    public SmsLoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.bp_layout_sms_login_view, this, true);
        mMobile = findViewById(R.id.bp_et_login_mobile);
        mCode = findViewById(R.id.bp_et_login_code);
        mPassword = findViewById(R.id.bp_et_login_password);
        mGetCode = findViewById(R.id.bp_tv_get_verify_code);
        mSwitchMode = findViewById(R.id.bp_tv_switch_login_mode);
        mAgreement = findViewById(R.id.bp_cb_login_agreement);
        mTip = findViewById(R.id.bp_tv_login_agreement_tip);
        mBtnLogin = findViewById(R.id.bp_btn_login);
        mForgetPassword = findViewById(R.id.bp_tv_forget_password);
        mCountDowner = new CodeCountDowner();
        mSwitchMode.setOnClickListener(v -> setLoginMode(1 - mLoginMode));
        setLoginMode(0);
    }

    private void setLoginMode(int mode) {
        mLoginMode = mode;
        findViewById(R.id.bp_layout_login_code).setVisibility(mode == 0 ? VISIBLE : GONE);
        mPassword.setVisibility(mode == 1 ? VISIBLE : GONE);
        mSwitchMode.setText(mode == 0 ? R.string.bp_ui_login_by_password : R.string.bp_ui_login_by_code);
    }

    /** 0: SMS code; 1: password. */
    public int getLoginMode() {
        return mLoginMode;
    }

    public String getMobileText() {
        return mMobile.getText().toString().trim();
    }

    public String getSmsVerifyCodeText() {
        return mCode.getText().toString().trim();
    }

    public String getPwText() {
        return mPassword.getText().toString();
    }

    public TextView getBtnLogin() {
        return mBtnLogin;
    }

    public TextView getTvGetVerifyCode() {
        return mGetCode;
    }

    public TextView getTvForgetPassword() {
        return mForgetPassword;
    }

    public void setOnLoginButtonClickListener(OnClickListener listener) {
        mBtnLogin.setOnClickListener(listener);
    }

    public void setOnUserAgreementSelectListener(CompoundButton.OnCheckedChangeListener listener) {
        mAgreement.setOnCheckedChangeListener(listener);
    }

    public void setCheckUserAgreement(boolean checked) {
        if (mAgreement.isChecked() != checked) {
            mAgreement.setChecked(checked);
        }
        if (checked) {
            mTip.setVisibility(GONE);
        }
    }

    public boolean isCheckUserLoginAgreement() {
        return mAgreement.isChecked();
    }

    /** Asks the user to agree first. */
    public void showTipMessLayoutWithAni() {
        mTip.setVisibility(VISIBLE);
        mTip.setAlpha(0f);
        mTip.animate().alpha(1f).setDuration(200).start();
    }

    public CodeCountDowner getCodeCountDowner() {
        return mCountDowner;
    }

    /** The code was sent: no new one for a minute. */
    public void startCountDownTimer() {
        mCountDowner.finished = false;
        mCountDowner.start();
    }

    public void destroy() {
        mCountDowner.cancel();
    }

    /** Counts down the wait for the next code on the get-code button. */
    public class CodeCountDowner extends CountDownTimer {
        private boolean finished = true;

        CodeCountDowner() {
            super(COUNT_DOWN_MILLIS, 1000);
        }

        public boolean isFinished() {
            return finished;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            mGetCode.setText(getContext().getString(R.string.bp_ui_get_code_again_in, millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            finished = true;
            mGetCode.setText(R.string.bp_ui_get_verify_code);
        }
    }
}
