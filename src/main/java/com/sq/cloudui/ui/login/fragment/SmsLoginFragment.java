/*
 * Phone login screen that checks input and then hands requests to LoginPresenter, which reports
 * back through the LoginContract.View callbacks. Login works in two modes from SmsLoginView: 0
 * sends a verification code and 1 sends a password, after phone, code or password, agreement and
 * network checks in that order. The agreement checkbox state is kept in an activity-scoped
 * LoginDataModel and read back through an observer, so fragments in the same activity share it.
 * The code-request button is blocked while the countdown runs, and the countdown starts only when
 * the presenter reports success.
 */
package com.sq.cloudui.ui.login.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;

import com.sq.cloudui.Log;
import com.sq.cloudui.R;
import com.sq.cloudui.base.BaseFragment;
import com.sq.cloudui.pub.ClickUtil;
import com.blankj.utilcode.util.KeyboardUtils;
import com.sq.cloudui.pub.NetWorkUtil;
import com.sq.cloudui.pub.ToastUtils;
import com.sq.cloudui.ui.login.activity.LoginActivity;
import com.sq.cloudui.ui.login.contract.LoginContract;
import com.sq.cloudui.ui.login.model.LoginDataModel;
import com.sq.cloudui.ui.login.presenter.LoginPresenter;
import com.sq.cloudui.ui.login.util.LoginInfoVerifyUtil;
import com.sq.cloudui.ui.login.wiget.SmsLoginView;
import com.sq.cloudui.wiget.SimpleTitleBar;

public class SmsLoginFragment extends BaseFragment<LoginPresenter> implements LoginContract.View{
    private LoginDataModel mLoginDataModel;
    /**
     * 顶部导航栏
     */
    private SimpleTitleBar mTitleBar;
    /**
     * 手机验证码登录时的登录布局
     */
    private SmsLoginView mSmsLoginView;
    @Override
    protected LoginPresenter createPresenter() {
        return new LoginPresenter(this);
    }

    @Override
    protected String getDataAnalysisPageName() {
        return "page_sms_login";
    }

    @Override
    protected int getLayout() {
        return R.layout.bp_fragment_sms_login;
    }

    @Override
    protected void initView() {
        // Scoped to the activity, not this fragment, so the agreement state survives switching
        // between login fragments.
        mLoginDataModel = new ViewModelProvider(getActivity()).get(LoginDataModel.class);
        mSmsLoginView = (SmsLoginView) findViewById(R.id.sms_login_view);
        // initListener uses these fields, so it must run after initView.
        mTitleBar = (SimpleTitleBar) findViewById(R.id.simple_title_bar);
        //登录按钮置灰
        mSmsLoginView.getBtnLogin().setSelected(false);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected boolean enableEventBus() {
        return false;
    }

    @Override
    protected void initListener() {

        //返回
        mTitleBar.setBackIconClickListener(view -> {
            ((LoginActivity) getActivity()).onBackPressed();

        });

        //用户许可选择
        mSmsLoginView.setOnUserAgreementSelectListener((view, checked) -> {
            // The checkbox writes to the model and the observer below writes back to the view, so
            // the view always reflects the shared model state.
            mLoginDataModel.setCheckUserAgreement(checked);
        });

        //同步取用户是否勾选了许可
        mLoginDataModel.getStateLive().observe(this, state -> {
            mSmsLoginView.setCheckUserAgreement(state.isCheckUserAgreementLive);
        });

        //手机验证码登录
        mSmsLoginView.setOnLoginButtonClickListener(view -> {
            KeyboardUtils.hideSoftInput(getActivity());
            String mobileNum = mSmsLoginView.getMobileText();
            String verifyCode = mSmsLoginView.getSmsVerifyCodeText();
            String passWord = mSmsLoginView.getPwText();
            // Only modes 0 and 1 are checked; any other value skips the code and password checks,
            // and the request then carries only phoneNumber.
            int loginMode = mSmsLoginView.getLoginMode();
            //验证手机号
            if (!LoginInfoVerifyUtil.isValidAccountPhone(mobileNum)) {
                ToastUtils.show(R.string.bp_toast_please_input_right_mobile);
                return;
            }
            if (loginMode == 0) {
                //验证验证码长度
                if (verifyCode.length() < 4) {
                    // Only the length is checked: "123" is rejected and "1234" passes.
                    Toast.makeText(getContext(), R.string.bp_toast_invalid_verification_code, Toast.LENGTH_SHORT).show();
                    Log.d(TAG, "warning, password is not a email.");
                    return;
                }
            } else if (1 == loginMode) {
                //验证密码
                if (!LoginInfoVerifyUtil.isValidPassword(passWord)) {
                    ToastUtils.show(LoginInfoVerifyUtil.getPasswordNotVailText(getContext()));
                    Log.d(TAG, "warning, password is not a email.");
                    return;
                }
            }
            //验证用户是否勾选了用户协议
            if (!mSmsLoginView.isCheckUserLoginAgreement()) {
                // Shows a tip in place of a toast and stops; no request is sent until the box is
                // ticked.
                mSmsLoginView.showTipMessLayoutWithAni();
                return;
            }

            //验证网络
            if (!NetWorkUtil.isNetworkServiceAvailable(getContext())) {
                // Reuses the login failure toast for a missing network.
                loginFailure(getString(R.string.bp_toast_the_net_is_error_please_retry_tip));
                return;
            }
            //开始登录 需要根据登录的模式目前支持两种 1，验证码登录 2，密码登录，
            Bundle params = new Bundle();
            params.putString("phoneNumber", mobileNum);
            //登录参数
            if (loginMode == 0) {
                // apiType mirrors loginMode, and only the matching credential is sent:
                // verificationCode for 0, password for 1.
                params.putInt("apiType", 0);
                params.putString("verificationCode", verifyCode);
            } else if (1 == loginMode) {
                params.putInt("apiType", 1);
                params.putString("password", passWord);
            }
            mPresenter.requestMobileLogin(params);
        });

        //获取手机验证码
        mSmsLoginView.getTvGetVerifyCode().setOnClickListener(view -> {
            KeyboardUtils.hideSoftInput(getActivity());
            //验证手机号
            String mobileNum = mSmsLoginView.getMobileText();
            if (!LoginInfoVerifyUtil.isValidAccountPhone(mobileNum)) {
                ToastUtils.show(R.string.bp_toast_please_input_right_mobile);
                return;
            }
            //验证倒计时控制类是否处于停止状态
            if (!mSmsLoginView.getCodeCountDowner().isFinished()) {
                // Repeat taps during the countdown return silently, with no toast.
                Log.d(TAG, "verify code count down not finish");
                return;
            }
            //验证网络
            if (!NetWorkUtil.isNetworkServiceAvailable(getContext())) {
                loginFailure(getString(R.string.bp_toast_the_net_is_error_please_retry_tip));
                return;
            }
            //开始获取验证码，发送网络请求
            Bundle params = new Bundle();
            params.putString("phoneNumber", mobileNum);
            // The countdown is not started here but in getVerifyCodeSuccess, so a failed request
            // leaves the button usable.
            mPresenter.requestVerifyCode(params);
        });

        //跳到忘记密码流程
        ClickUtil.with(mSmsLoginView.getTvForgetPassword()).setOnClickListener(view -> {
            Bundle params = new Bundle();
            params.putString("findBackType", "mobile");
            // Passes whatever is typed, unchecked, so the forgot-password flow can prefill the
            // account.
            params.putString("account", mSmsLoginView.getMobileText());
            addNewFragment(SmsLoginFragment.this, ForgetPasswordFragment.newInstance(params));
        });
    }

    @Override
    public void getVerifyCodeSuccess() {
        //验证码发送成功 ，开启验证码倒计时
        mSmsLoginView.startCountDownTimer();
        // Starting the countdown here makes later taps on the code button return early until the
        // countdown finishes.
        ToastUtils.show(R.string.bp_toast_sms_send_success);
    }

    @Override
    public void getVerifyCodeFailure(String msg) {
        // An empty server message falls back to the generic send-failure text.
        if (TextUtils.isEmpty(msg)) {
            Toast.makeText(getContext(), R.string.bp_toast_sms_send_fail, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void autoFillVerifyCodeText(String code) {

    }

    @Override
    public void loginSuccess() {
        Toast.makeText(getContext(), R.string.bp_toast_login_success, Toast.LENGTH_SHORT).show();
        // Closes the whole login activity, not just this fragment.
        finishActivity();
    }

    @Override
    public void loginFailure(String msg) {
        // Null or empty messages fall back to the generic login-error text.
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.show(msg);
        } else {
            ToastUtils.show(R.string.bp_toast_login_info_error_please_retry_tip);
        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after the superclass teardown, while the field still refers to this view instance.
        mSmsLoginView.destroy();
    }
}
