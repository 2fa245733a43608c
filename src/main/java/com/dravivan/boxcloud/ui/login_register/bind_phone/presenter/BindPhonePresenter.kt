/*
 * Binds a phone number to a QQ, WeChat or WeChat-scan account and then signs the user in to the
 * messaging service. A verify-code request or one of three bind-login requests first passes
 * checkPhone on the number the view holds, then sends the matching call to BindPhoneModel, and the
 * result is handled in a BaseObserver callback. A successful bind clears the stored user info and
 * writes the new token and member fields to SPUtils. It then leads into requestImLogin, which ends
 * by calling onImLoginFinished on the view. Every subscription is handed to BasePresenter through
 * addDisposable.
 */
package com.dravivan.boxcloud.ui.login_register.bind_phone.presenter

import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import android.text.TextUtils
import com.kotlin.baselibrary.presenter.BasePresenter
import com.kotlin.baselibrary.rx.BaseObserver
import com.kotlin.baselibrary.ext.RxUtils
import com.dravivan.boxcloud.contract.BindPhoneContract
import com.dravivan.boxcloud.ui.login_register.bind_phone.model.BindPhoneModel
import com.dravivan.boxcloud.ui.login_register.login.model.bean.ImLoginBean
import com.dravivan.boxcloud.ui.login_register.login.model.bean.QQLoginBean
import com.dravivan.boxcloud.ui.login_register.login.model.bean.VerifyCodeBean
import com.dravivan.boxcloud.ui.login_register.login.model.bean.WeChatLoginBean
import com.dravivan.boxcloud.ui.login_register.login.model.bean.WeChatScanLoginBean
import com.dravivan.boxcloud.utils.ImLoginUtils
import com.dravivan.boxcloud.utils.ImLoginUtils.ImLoginCallBack
import com.dravivan.boxcloud.utils.LoginOperationUtils
import io.reactivex.disposables.Disposable

/**
 * The view is passed to BasePresenter, and callbacks reach it only as attachedView?, so a result
 * that arrives after the view is gone updates nothing.
 */
class BindPhonePresenter(view: BindPhoneContract.View) : BasePresenter<BindPhoneContract.View, BindPhoneContract.Model>(view), BindPhoneContract.Presenter {

    /**
     * Supplies the model that the model? calls below go through, so each request depends on this
     * returning a non-null BindPhoneModel.
     */
    override fun createModel(): BindPhoneContract.Model {
        return BindPhoneModel()
    }

    /**
     * Sends a verification code to the number in the view. A number that fails checkPhone shows a
     * toast and starts no request or loading indicator.
     */
    override fun requestVerifyCode() {
        if (!checkPhone()) return
        attachedView?.showLoading()
        // The !! relies on checkPhone having just seen a non-empty number. If model is null or
        // returns no observable, the let block is skipped and loading stays shown.
        model?.requestVerifyCode(attachedView?.getPhone()!!)?.let {
            RxUtils.subscribe(it, object : BaseObserver<VerifyCodeBean>() {
                override fun onSuccess(bean: VerifyCodeBean) {
                    // A response code of "1" is the only success value. TextUtils.equals also
                    // accepts a null code and treats it as a failure that shows the server
                    // message.
                    if (TextUtils.equals(bean.code, "1")) {
                        attachedView?.onVerifyCodeSent()
                    } else {
                        attachedView?.showError(bean.message)
                    }
                    // hideLoading runs after either branch, so the indicator from showLoading is
                    // cleared whatever code comes back.
                    attachedView?.hideLoading()
                }

                override fun netWorkError(e: Throwable) {
                    // The exception message is shown when present, otherwise its toString, so a
                    // Throwable with a null message still gives text.
                    attachedView?.showError(e.message ?: e.toString())
                    attachedView?.hideLoading()
                }

                override fun dataError(e: Throwable) {
                    attachedView?.showError(e.message ?: e.toString())
                    attachedView?.hideLoading()
                }

                override fun onDisposable(disposable: Disposable) {
                    // Passes the subscription to BasePresenter through addDisposable, the same as
                    // every other request in this class.
                    addDisposable(disposable)
                }

            })
        }
    }

    /**
     * An empty number is rejected before RegexUtils.isMobileExact is called, so each case passes its own message to
     * ToastUtils.showShort. Returns true only when both checks pass.
     */
    private fun checkPhone(): Boolean {
        if (TextUtils.isEmpty(attachedView?.getPhone())) {
            ToastUtils.showShort("请输入手机号码")
            return false
        }

        if (!RegexUtils.isMobileExact(attachedView?.getPhone())) {
            ToastUtils.showShort("手机号码格式有误")
            return false
        }

        return true
    }

    /**
     * Binds the mobile number to a WeChat account and logs in with the smsCode. The profile fields
     * and code are passed to the model unchanged.
     */
    override fun requestWeChatBindPhoneLogin(openId: String, unionId: String, headImgUrl: String, sex: String, nickName: String, smsCode: String, mobile: String) {
        // checkPhone reads the view's phone field, not the mobile argument, so only the view's
        // number is validated here.
        if (!checkPhone()) return
        model?.requestWeChatBindPhoneLogin(openId, unionId, headImgUrl, sex, nickName, smsCode, mobile)?.let {
            RxUtils.subscribe(it, object : BaseObserver<WeChatLoginBean>() {
                override fun onSuccess(bean: WeChatLoginBean) {
                    // Loading is hidden before the code is checked, so it is cleared on both the
                    // success path and the server-error path.
                    attachedView?.hideLoading()
                    when (bean.code) {
                        "1" -> {
                            // Stored user info is cleared before the new fields are written, so no
                            // key from an earlier account survives alongside the new token.
                            LoginOperationUtils.clearUserInfo()
                            SPUtils.getInstance().put("token", bean.data.accessToken)
                            SPUtils.getInstance().put("memberId", bean.data.member.memberId)
                            SPUtils.getInstance().put("userName", bean.data.member.userName)
                            SPUtils.getInstance().put("nickName", bean.data.member.nickName)
                            SPUtils.getInstance().put("uuid", bean.data.member.uuid)
                            SPUtils.getInstance().put("uid", bean.data.member.uid)
                            SPUtils.getInstance().put("headerImg", bean.data.member.headerImg)
                            SPUtils.getInstance().put("loginType", 2) // 1：QQ登录 2：微信登录
                            // The lambda given to RxUtils.withPhone calls requestImLogin with the
                            // member uid, nickname, header image and phone.
                            val loginMsg = RxUtils.withPhone(bean.data.member.uid, bean.data.member.mobile) { userId, phone ->
                                requestImLogin(userId, bean.data.member.nickName, bean.data.member.headerImg, phone)
                            }

                            // A null result from withPhone is the only case that shows this toast.
                            // The stored token and member fields stay written.
                            if (loginMsg == null) {
                                ToastUtils.showShort("手机号为空，登录失败")
                            }
                        }
                        else -> attachedView?.showLoginError(bean.message)
                    }
                }

                // Network and data failures show fixed messages rather than the exception text,
                // unlike requestVerifyCode.
                override fun netWorkError(e: Throwable) {
                    attachedView?.showLoginError("网络异常，请稍后重试!")
                    attachedView?.hideLoading()
                }

                override fun dataError(e: Throwable) {
                    attachedView?.showLoginError("数据异常，请稍后重试!")
                    attachedView?.hideLoading()
                }

                override fun onDisposable(disposable: Disposable) {
                    addDisposable(disposable)
                }
            })
        }
    }

    /**
     * Follows the same steps as requestWeChatBindPhoneLogin but sends only the scan authCode with
     * the SMS code and mobile. The response is a WeChatScanLoginBean with the same data.member
     * fields.
     */
    override fun requestWeChatScanBindPhoneLogin(authCode: String, smsCode: String, mobile: String) {
        if (!checkPhone()) return
        model?.requestWeChatScanBindPhoneLogin(authCode, smsCode, mobile)?.let {
            RxUtils.subscribe(it, object : BaseObserver<WeChatScanLoginBean>() {
                override fun onSuccess(bean: WeChatScanLoginBean) {
                    attachedView?.hideLoading()
                    when (bean.code) {
                        "1" -> {
                            LoginOperationUtils.clearUserInfo()
                            SPUtils.getInstance().put("token", bean.data.accessToken)
                            SPUtils.getInstance().put("memberId", bean.data.member.memberId)
                            SPUtils.getInstance().put("userName", bean.data.member.userName)
                            SPUtils.getInstance().put("nickName", bean.data.member.nickName)
                            SPUtils.getInstance().put("uuid", bean.data.member.uuid)
                            SPUtils.getInstance().put("uid", bean.data.member.uid)
                            SPUtils.getInstance().put("headerImg", bean.data.member.headerImg)
                            // Stores the same loginType as the app WeChat bind, so later code
                            // reading loginType cannot tell scan and app logins apart.
                            SPUtils.getInstance().put("loginType", 2) // 1：QQ登录 2：微信登录
                            val loginMsg = RxUtils.withPhone(bean.data.member.uid, bean.data.member.mobile) { userId, phone ->
                                requestImLogin(userId, bean.data.member.nickName, bean.data.member.headerImg, phone)
                            }

                            if (loginMsg == null) {
                                ToastUtils.showShort("手机号为空，登录失败")
                            }
                        }
                        else -> attachedView?.showLoginError(bean.message)
                    }
                }

                override fun netWorkError(e: Throwable) {
                    attachedView?.showLoginError("网络异常，请稍后重试!")
                    attachedView?.hideLoading()
                }

                override fun dataError(e: Throwable) {
                    attachedView?.showLoginError("数据异常，请稍后重试!")
                    attachedView?.hideLoading()
                }

                override fun onDisposable(disposable: Disposable) {
                    addDisposable(disposable)
                }
            })
        }
    }

    /**
     * QQ variant of the bind login. Note that gender comes last here, whereas the WeChat call
     * passes sex before nickName.
     */
    override fun requestQqBindPhoneLogin(openId: String, headImgUrl: String, nickName: String, smsCode: String, mobile: String, gender: String) {
        if (!checkPhone()) return
        model?.requestQqBindPhoneLogin(openId, headImgUrl, nickName, smsCode, mobile, gender)?.let {
            RxUtils.subscribe(it, object : BaseObserver<QQLoginBean>() {
                override fun onSuccess(bean: QQLoginBean) {
                    attachedView?.hideLoading()
                    when (bean.code) {
                        "1" -> {
                            LoginOperationUtils.clearUserInfo()
                            SPUtils.getInstance().put("token", bean.data.accessToken)
                            SPUtils.getInstance().put("memberId", bean.data.member.memberId)
                            SPUtils.getInstance().put("userName", bean.data.member.userName)
                            SPUtils.getInstance().put("nickName", bean.data.member.nickName)
                            SPUtils.getInstance().put("uuid", bean.data.member.uuid)
                            SPUtils.getInstance().put("uid", bean.data.member.uid)
                            SPUtils.getInstance().put("headerImg", bean.data.member.headerImg)
                            // Only this QQ path stores loginType 1. Both WeChat paths store 2.
                            SPUtils.getInstance().put("loginType", 1) // 1：QQ登录 2：微信登录
                            val loginMsg = RxUtils.withPhone(bean.data.member.uid, bean.data.member.mobile) { userId, phone ->
                                requestImLogin(userId, bean.data.member.nickName, bean.data.member.headerImg, phone)
                            }

                            if (loginMsg == null) {
                                ToastUtils.showShort("手机号为空，登录失败")
                            }
                        }
                        else -> attachedView?.showLoginError(bean.message)
                    }
                }

                override fun netWorkError(e: Throwable) {
                    attachedView?.showLoginError("网络异常，请稍后重试!")
                    attachedView?.hideLoading()
                }

                override fun dataError(e: Throwable) {
                    attachedView?.showLoginError("数据异常，请稍后重试!")
                    attachedView?.hideLoading()
                }

                override fun onDisposable(disposable: Disposable) {
                    addDisposable(disposable)
                }
            })
        }
    }

    /**
     * Exchanges the userId for messaging credentials through the model, then passes bean.data to
     * ImLoginUtils.logIn. This method shows no loading and hides none.
     */
    override fun requestImLogin(userId: String, nickName: String?, iconUrl: String?, phone: String) {
        model?.requestImLogin(userId)?.let {
            RxUtils.subscribe(it, object : BaseObserver<ImLoginBean>() {
                override fun onSuccess(bean: ImLoginBean) {
                    // Compared with ==, so a null code falls to the else branch and shows
                    // bean.message as a toast.
                    if (bean.code == "1") {
                        // nickName and iconUrl may be null here. Any value read from SPUtils
                        // earlier is not used, only the arguments passed in.
                        ImLoginUtils.logIn(userId, bean.data, nickName, iconUrl, phone, object : ImLoginCallBack {
                            override fun onSuccess() {
                                attachedView?.onImLoginFinished()
                            }

                            // onError also calls onImLoginFinished, so the view moves on whether
                            // or not the messaging login succeeded.
                            override fun onError() {
                                attachedView?.onImLoginFinished()
                            }
                        })
                    } else {
                        // For a non-"1" code the message goes to ToastUtils.showShort, and onImLoginFinished is
                        // not called.
                        ToastUtils.showShort(bean.message)
                    }
                }

                // Network and data errors show fixed messages, and onImLoginFinished is not
                // called for them.
                override fun netWorkError(e: Throwable) {
                    attachedView?.showLoginError("网络异常，请稍后重试!")
                }

                override fun dataError(e: Throwable) {
                    attachedView?.showLoginError("数据异常，请稍后重试!")
                }

                // As with the bind requests, the subscription is kept through addDisposable on the
                // presenter.
                override fun onDisposable(disposable: Disposable) {
                    addDisposable(disposable)
                }
            })
        }
    }
}
