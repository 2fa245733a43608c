package com.sq.cloudui.ui.login.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.sq.cloudui.R;
import com.sq.cloudui.base.BaseFragment;
import com.sq.cloudui.pub.ToastUtils;
import com.sq.cloudui.ui.login.contract.LoginContract;
import com.sq.cloudui.ui.login.presenter.LoginPresenter;
import com.sq.cloudui.ui.login.util.LoginInfoVerifyUtil;
import com.sq.cloudui.wiget.SimpleTitleBar;

/**
 * A new password for the phone number ("account"), set with an SMS code; back to the login
 * once it is set.
 */
public class ForgetPasswordFragment extends BaseFragment<LoginPresenter> implements LoginContract.View {

    private EditText mMobile;
    private EditText mCode;
    private EditText mPassword;

    public static ForgetPasswordFragment newInstance(Bundle args) {
        ForgetPasswordFragment fragment = new ForgetPasswordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected LoginPresenter createPresenter() {
        return new LoginPresenter(this);
    }

    @Override
    protected int getLayout() {
        return R.layout.bp_fragment_forget_password;
    }

    @Override
    protected void initView() {
        mMobile = findViewById(R.id.bp_et_forget_mobile);
        mCode = findViewById(R.id.bp_et_forget_code);
        mPassword = findViewById(R.id.bp_et_forget_password);
        mMobile.setText(getArguments() != null ? getArguments().getString("account") : null);
    }

    @Override
    protected void initListener() {
        SimpleTitleBar titleBar = findViewById(R.id.bp_forget_title_bar);
        titleBar.setTitleText(getString(R.string.bp_ui_forget_password));
        titleBar.setBackIconClickListener(v -> getActivity().onBackPressed());
        findViewById(R.id.bp_tv_forget_get_code).setOnClickListener(v -> {
            if (!LoginInfoVerifyUtil.isValidAccountPhone(mobile())) {
                ToastUtils.show(R.string.bp_toast_please_input_right_mobile);
                return;
            }
            Bundle params = new Bundle();
            params.putString("phoneNumber", mobile());
            mPresenter.requestVerifyCode(params);
        });
        findViewById(R.id.bp_btn_forget_submit).setOnClickListener(v -> {
            String password = mPassword.getText().toString();
            if (!LoginInfoVerifyUtil.isValidAccountPhone(mobile())) {
                ToastUtils.show(R.string.bp_toast_please_input_right_mobile);
            } else if (mCode.getText().length() < 4) {
                ToastUtils.show(R.string.bp_toast_invalid_verification_code);
            } else if (!LoginInfoVerifyUtil.isValidPassword(password)) {
                ToastUtils.show(LoginInfoVerifyUtil.getPasswordNotVailText(getContext()));
            } else {
                Bundle params = new Bundle();
                params.putString("phoneNumber", mobile());
                params.putString("verificationCode", mCode.getText().toString().trim());
                params.putString("password", password);
                mPresenter.requestResetPassword(params);
            }
        });
    }

    private String mobile() {
        return mMobile.getText().toString().trim();
    }

    @Override
    protected void initData() {
    }

    @Override
    protected boolean enableEventBus() {
        return false;
    }

    @Override
    public void getVerifyCodeSuccess() {
        ToastUtils.show(R.string.bp_toast_sms_send_success);
    }

    @Override
    public void getVerifyCodeFailure(String msg) {
        ToastUtils.show(TextUtils.isEmpty(msg) ? getString(R.string.bp_toast_sms_send_fail) : msg);
    }

    @Override
    public void autoFillVerifyCodeText(String code) {
        mCode.setText(code);
    }

    /** The new password is set. */
    @Override
    public void loginSuccess() {
        ToastUtils.show(R.string.bp_toast_password_reset);
        getActivity().onBackPressed();
    }

    @Override
    public void loginFailure(String msg) {
        ToastUtils.show(TextUtils.isEmpty(msg) ? getString(R.string.bp_toast_login_info_error_please_retry_tip) : msg);
    }
}
