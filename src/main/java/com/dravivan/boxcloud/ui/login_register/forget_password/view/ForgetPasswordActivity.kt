package com.dravivan.boxcloud.ui.login_register.forget_password.view

import android.annotation.SuppressLint
import android.view.View
import com.blankj.utilcode.util.ToastUtils
import com.dravivan.boxcloud.R
import com.dravivan.boxcloud.contract.ForgetPasswordContract
import com.dravivan.boxcloud.ui.login_register.forget_password.presenter.ForgetPasswordPresenter
import com.dravivan.boxcloud.utils.ForgetPwdVerifyCodeCountDownUtils
import com.kotlin.baselibrary.ui.activity.BaseActivity
import kotlinx.android.synthetic.main.activity_forget_password.*
import org.jetbrains.anko.sdk27.coroutines.onClick

/**
 * 忘记密码界面: the SMS code sent to the phone is checked first; then the new password is set with
 * it and the screen closes.
 */
class ForgetPasswordActivity : BaseActivity<ForgetPasswordPresenter>(), ForgetPasswordContract.View {

    override fun getLayoutId(): Int = R.layout.activity_forget_password

    override fun createPresenter(): ForgetPasswordPresenter = ForgetPasswordPresenter(this)

    override fun initListener() {
        super.initListener()
        ivBack.onClick { finish() }
        tvGetVerifyCode.onClick { mPresenter.requestVerifyCode() }
        tvNext.onClick { mPresenter.requestCheckVerifyCode() }
        tvResetPwd.onClick { mPresenter.requestResetPwd() }
        ForgetPwdVerifyCodeCountDownUtils.setCountListener(object : ForgetPwdVerifyCodeCountDownUtils.CountCallBackListener {
            @SuppressLint("SetTextI18n")
            override fun onTick(time: Int) {
                tvGetVerifyCode.isEnabled = false
                tvGetVerifyCode.text = "${time}s"
            }

            override fun onFinish() {
                tvGetVerifyCode.isEnabled = true
                tvGetVerifyCode.text = getString(R.string.login_get_verify_code)
            }
        })
    }

    override fun getPhone(): String = edtPhone.text.toString().trim()

    override fun getVerifyCode(): String = edtVerifyCode.text.toString().trim()

    override fun getNewPassword(): String = edtNewPassword.text.toString().trim()

    override fun onVerifyCodeSent() {
        ForgetPwdVerifyCodeCountDownUtils.start()
        ToastUtils.showShort(R.string.get_verifyCode_success)
    }

    override fun onVerifyCodeChecked() {
        llNewPassword.visibility = View.VISIBLE
    }

    override fun onPasswordReset() {
        ForgetPwdVerifyCodeCountDownUtils.end()
        ToastUtils.showShort(R.string.reset_password_success)
        finish()
    }

    override fun showToast(msg: String) = ToastUtils.showShort(msg)

    override fun onDestroy() {
        super.onDestroy()
        ForgetPwdVerifyCodeCountDownUtils.mCountCallBackListener = null
    }
}
