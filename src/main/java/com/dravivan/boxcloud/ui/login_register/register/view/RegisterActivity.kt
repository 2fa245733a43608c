package com.dravivan.boxcloud.ui.login_register.register.view

import android.annotation.SuppressLint
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.dravivan.boxcloud.R
import com.dravivan.boxcloud.bean.LoginOperationEventBusBean
import com.dravivan.boxcloud.contract.RegisterContract
import com.dravivan.boxcloud.ui.login_register.login.view.LoginActivity
import com.dravivan.boxcloud.ui.login_register.register.presenter.RegisterPresenter
import com.dravivan.boxcloud.utils.RegisterVerifyCodeCountDownUtils
import com.kotlin.baselibrary.ui.activity.BaseActivity
import kotlinx.android.synthetic.main.activity_register.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.sdk27.coroutines.onClick

/**
 * 注册界面: the phone and the password twice are checked before the SMS code is sent; registering
 * with the code signs the new account in, and then this screen and the login screen close.
 */
class RegisterActivity : BaseActivity<RegisterPresenter>(), RegisterContract.View {

    override fun getLayoutId(): Int = R.layout.activity_register

    override fun createPresenter(): RegisterPresenter = RegisterPresenter(this)

    override fun initListener() {
        super.initListener()
        ivBack.onClick { finish() }
        tvGetVerifyCode.onClick { mPresenter.registerSetPassword() }
        tvRegister.onClick {
            mPresenter.registerAndLogin(getPhone(), getPassword(), edtVerifyCode.text.toString().trim())
        }
        RegisterVerifyCodeCountDownUtils.setCountListener(object : RegisterVerifyCodeCountDownUtils.CountCallBackListener {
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

    override fun getPassword(): String = edtPassword.text.toString().trim()

    override fun getConfirmPassword(): String = edtConfirmPassword.text.toString().trim()

    override fun onVerifyCodeSent() {
        RegisterVerifyCodeCountDownUtils.start()
        ToastUtils.showShort(R.string.get_verifyCode_success)
    }

    override fun showToast(msg: String) = ToastUtils.showShort(msg)

    override fun onRegisterFailed(msg: String) = ToastUtils.showShort(msg)

    override fun onImLoginFinished() {
        SPUtils.getInstance().put("isLogin", true)
        EventBus.getDefault().post(LoginOperationEventBusBean(1))
        RegisterVerifyCodeCountDownUtils.end()
        ToastUtils.showShort(R.string.register_success)
        ActivityUtils.finishActivity(LoginActivity::class.java)
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        RegisterVerifyCodeCountDownUtils.mCountCallBackListener = null
    }
}
