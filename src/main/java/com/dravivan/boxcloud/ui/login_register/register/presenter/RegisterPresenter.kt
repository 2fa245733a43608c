/*
 * Drives phone-number registration: it checks the phone and password input, requests an SMS
 * verification code, then registers and logs in, saves the returned member profile with SPUtils,
 * and finally fetches IM credentials and performs IM login. Every request goes through the model,
 * runs via execute with a BaseObserver, and passes its Disposable to addDisposable. The flow is
 * registerSetPassword, then requestVerifyCode; registerAndLogin is called separately with the SMS
 * code and leads to requestImLogin. The loading indicator is hidden on every outcome of the verify
 * and register requests, and each IM login outcome ends in onImLoginFinished.
 */
package com.dravivan.boxcloud.ui.login_register.register.presenter

import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import android.text.TextUtils
import com.kotlin.baselibrary.presenter.BasePresenter
import com.kotlin.baselibrary.rx.BaseObserver
import com.dravivan.boxcloud.contract.RegisterContract
import com.dravivan.boxcloud.ui.login_register.login.model.bean.ImLoginBean
import com.dravivan.boxcloud.ui.login_register.login.model.bean.VerifyCodeBean
import com.dravivan.boxcloud.ui.login_register.register.model.RegisterModel
import com.dravivan.boxcloud.ui.login_register.register.model.bean.RegisterAndLoginBean
import com.dravivan.boxcloud.utils.CheckInputPasswordUtils
import com.dravivan.boxcloud.utils.ImLoginUtils
import com.kotlin.baselibrary.ext.execute
import com.kotlin.baselibrary.ext.ifNotNull
import io.reactivex.disposables.Disposable

class RegisterPresenter(view: RegisterContract.View) : BasePresenter<RegisterContract.View, RegisterContract.Model>(view), RegisterContract.Presenter {
    override fun createModel(): RegisterContract.Model = RegisterModel()

    /**
     * Both checks must pass before a code is requested; && short-circuits, so an invalid phone
     * shows only the phone toast and the password is not checked.
     */
    override fun registerSetPassword() {
        if (checkPhone() && checkPassword()) {
            //请求验证码
            requestVerifyCode()
        }
    }

    /**
     * 请求验证码
     */
    private fun requestVerifyCode() {
        // The phone is checked again here; if it fails, no loading is shown and no request is
        // made.
        if (checkPhone()) {
            //显示Loading
            view?.showLoading()
            // The phone is read again from the view; the !! below relies on checkPhone having just
            // found it non-empty.
            val phone = view?.getPhone()
            //获取验证码
            model?.requestVerifyCode(phone!!)?.execute(object : BaseObserver<VerifyCodeBean>() {
                override fun onSuccess(bean: VerifyCodeBean) {
                    // Only code "1" counts as success; any other code shows the server message and
                    // the flow stops here.
                    if (TextUtils.equals(bean.code, "1")) {
                        view?.onVerifyCodeSent()
                    } else {
                        view?.showToast(bean.message)
                    }
                    //隐藏Loading
                    view?.hideLoading()
                }

                override fun netWorkError(e: Throwable) {
                    e.message?.let { view?.showToast(it) }
                    //隐藏Loading
                    view?.hideLoading()
                }

                override fun dataError(e: Throwable) {
                    e.message?.let { view?.showToast(it) }
                    //隐藏Loading
                    view?.hideLoading()
                }

                // Handing the subscription to addDisposable lets BasePresenter manage it together
                // with the other requests.
                override fun onDisposable(disposable: Disposable) {
                    addDisposable(disposable)
                }
            })
        }
    }

    override fun registerAndLogin(mobile: String, password: String, smsCode: String) {
        view?.showLoading()
        model?.registerAndLogin(mobile, password, smsCode)?.execute(object : BaseObserver<RegisterAndLoginBean>() {
            override fun onSuccess(bean: RegisterAndLoginBean) {
                // On code "1" the token and profile are stored before IM login starts, so they are
                // saved even if IM login later fails.
                if (TextUtils.equals(bean.code, "1")) {
                    //保存用户token
                    SPUtils.getInstance().put("token", bean.data.accessToken)
                    SPUtils.getInstance().put("memberId", bean.data.member.memberId)
                    SPUtils.getInstance().put("userName", bean.data.member.userName)
                    SPUtils.getInstance().put("nickName", bean.data.member.nickName)
                    SPUtils.getInstance().put("uuid", bean.data.member.uuid)
                    SPUtils.getInstance().put("uid", bean.data.member.uid)
                    SPUtils.getInstance().put("headerImg", bean.data.member.headerImg)
                    // This registration path always stores loginType 0.
                    SPUtils.getInstance().put("loginType", 0)
                    SPUtils.getInstance().put("userBirthday", bean.data.member.birthday) //生日
                    SPUtils.getInstance().put("userAddress", bean.data.member.address) //地址
                    SPUtils.getInstance().put("userIntro", bean.data.member.intro) //个人介绍
                    //性别：male 为男，female 为女
                    if (TextUtils.equals(bean.data.member.genderLabel,"male")) {
                        SPUtils.getInstance().put("sex", "男")
                    } else if  (TextUtils.equals(bean.data.member.genderLabel,"female")) {
                        SPUtils.getInstance().put("sex", "女")
                    }

                    //Im登录，uid 或手机号为空时提示登录失败
                    ifNotNull(bean.data.member.uid, bean.data.member.mobile) { uid, phone ->
                        requestImLogin(uid, bean.data.member.nickName, bean.data.member.headerImg, phone)
                    } ?: ToastUtils.showShort("手机号为空，登录失败")

                } else {
                    // A non-"1" code reports the server message as a registration failure, and no
                    // profile is stored.
                    view?.onRegisterFailed(bean.message)
                }
                // Loading is hidden right away in both branches, while IM login goes on without
                // any loading indicator.
                view?.hideLoading()
            }

            // Network and data errors hide loading and report the failure to the view.
            override fun netWorkError(e: Throwable) {
                // When the exception has no message, the fixed text "注册失败" is reported instead.
                view?.onRegisterFailed(e.message ?: "注册失败")
                view?.hideLoading()
            }

            override fun dataError(e: Throwable) {
                view?.onRegisterFailed(e.message ?: "注册失败")
                view?.hideLoading()
            }

            override fun onDisposable(disposable: Disposable) {
                addDisposable(disposable)
            }

        })
    }

    /**
     * 验证手机号
     */
    private fun checkPhone(): Boolean {
        // TextUtils.isEmpty treats null as empty, so a null view or phone fails here before the
        // regex check.
        if (TextUtils.isEmpty(view?.getPhone())) {
            ToastUtils.showShort("请输入手机号码")
            return false
        }
        // RegexUtils.isMobileExact decides the accepted phone format; any mismatch stops the flow
        // with a toast.
        if (!RegexUtils.isMobileExact(view?.getPhone())) {
            ToastUtils.showShort("手机号码格式有误")
            return false
        }
        return true
    }

    /**
     * 验证密码
     */
    private fun checkPassword(): Boolean {
        if (view?.getPassword().isNullOrEmpty()) {
            ToastUtils.showShort("密码不能为空!")
            return false
        }
        // The !! relies on the emptiness check above, which rejects both null and "".
        if (!CheckInputPasswordUtils.isContainAll(view?.getPassword()!!)) {
            ToastUtils.showShort("密码中必须包含字母和数字组合!")
            return false
        }
        // This uses structural equality, so a null or different confirmation fails; for example
        // "abc123" against "abc124" shows the mismatch toast.
        if (view?.getPassword() != view?.getConfirmPassword()) {
            ToastUtils.showShort("密码不一致!")
            return false
        }
        return true
    }

    /**
     * Every outcome, success or failure, ends in onImLoginFinished, so the view is always released
     * from waiting on IM login.
     */
    override fun requestImLogin(userId: String, nickName: String?, iconUrl: String?, phone: String) {
        model?.requestImLogin(userId)?.execute(object : BaseObserver<ImLoginBean>() {
            override fun onSuccess(bean: ImLoginBean) {
                // On code "1" bean.data goes to ImLoginUtils.logIn together with the user's id,
                // nickname, avatar and phone.
                if (bean.code == "1") {
                    //进行IM登录
                    ImLoginUtils.logIn(userId, bean.data, nickName, iconUrl, phone, object : ImLoginUtils.ImLoginCallBack {
                        override fun onSuccess() {
                            //IM登录完成
                            view?.onImLoginFinished()
                        }

                        override fun onError() {
                            //IM登录完成，但是出现错误
                            view?.onImLoginFinished()
                        }

                    })
                } else {
                    // On a non-"1" code, a network error or a data error, onImLoginFinished is
                    // still called.
                    ToastUtils.showShort(bean.message)
                    view?.onImLoginFinished()
                }
            }

            // Network and data errors both show the exception message only when it is non-null,
            // then still finish the IM login step.
            override fun netWorkError(e: Throwable) {
                e.message?.let { ToastUtils.showShort(it) }
                view?.onImLoginFinished()
            }

            override fun dataError(e: Throwable) {
                e.message?.let { ToastUtils.showShort(it) }
                view?.onImLoginFinished()
            }

            override fun onDisposable(disposable: Disposable) {
                addDisposable(disposable)
            }
        })
    }
}
