/*
 * Drives the login screen: it checks what the user typed, then sends verification-code, phone,
 * password, QQ, WeChat and WeChat QR-scan login requests through the model, and reports the
 * outcome to the view or in a toast. Every request is subscribed through RxUtils.subscribe with a
 * BaseObserver, and that observer passes its disposable to addDisposable. On response code "1",
 * each of the five login paths clears the stored user info, writes the session to SPUtils under
 * the same keys with its own loginType, and then calls requestImLogin. The view gets loginSuccess
 * only from the IM login callback. QR-scan login has two stages: the server's signature parameters
 * start the WeChat DiffDevOAuth flow, which shows the QR dialog and returns an auth code that
 * requestWeChatScanLogin sends on.
 */
package com.dravivan.boxcloud.ui.login_register.login.presenter

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import android.content.Context
import android.os.Bundle
import com.kotlin.baselibrary.ext.RxUtils
import com.kotlin.baselibrary.presenter.BasePresenter
import com.kotlin.baselibrary.rx.BaseObserver
import com.dravivan.boxcloud.contract.LoginContract
import com.dravivan.boxcloud.ui.login_register.bind_phone.view.BindPhoneActivity
import com.dravivan.boxcloud.ui.login_register.login.model.LoginModel
import com.dravivan.boxcloud.ui.login_register.login.model.bean.ImLoginBean
import com.dravivan.boxcloud.ui.login_register.login.model.bean.PhoneLoginBean
import com.dravivan.boxcloud.ui.login_register.login.model.bean.QQLoginBean
import com.dravivan.boxcloud.ui.login_register.login.model.bean.VerifyCodeBean
import com.dravivan.boxcloud.ui.login_register.login.model.bean.WeChatLoginBean
import com.dravivan.boxcloud.ui.login_register.login.model.bean.WeChatScanLoginBean
import com.dravivan.boxcloud.ui.login_register.login.model.bean.WeChatScanLoginParamBean
import com.dravivan.boxcloud.ui.login_register.login.view.LoginActivity
import com.dravivan.boxcloud.ui.login_register.login.widget.WeChatScanLoginDialog
import com.dravivan.boxcloud.utils.ImLoginUtils
import com.dravivan.boxcloud.utils.LoginOperationUtils
import com.tencent.mm.opensdk.diffdev.DiffDevOAuthFactory
import com.tencent.mm.opensdk.diffdev.IDiffDevOAuth
import com.tencent.mm.opensdk.diffdev.OAuthErrCode
import com.tencent.mm.opensdk.diffdev.OAuthListener
import io.reactivex.disposables.Disposable

/**
 * The context must be the LoginActivity itself, because the QQ, WeChat and scan branches for code
 * "10010" cast it to LoginActivity to start BindPhoneActivity; any other context fails with a
 * ClassCastException there.
 */
class LoginPresenter(view: LoginContract.View, var context: Context) :
    BasePresenter<LoginContract.View, LoginContract.Model>(view), LoginContract.Presenter {

    /**
     * Built from the latest QR image. Each new QR image replaces it with a fresh instance.
     */
    private var mWeChatScanLoginDialog: WeChatScanLoginDialog? = null

    /**
     * Holds the WeChat QR-scan OAuth session between getWeChatScanLoginClientData, which creates
     * it, and cancelAuth, which stops and detaches it and sets the field back to null.
     */
    private var mAuthFactory: IDiffDevOAuth? = null

    /**
     * Gives the base presenter a LoginModel to use as its model; all network calls in this class
     * go through that model.
     */
    override fun createModel(): LoginContract.Model {
        return LoginModel()
    }

    /**
     * Sends a verification code to the typed phone number, but only after checkPhone accepts it; a
     * rejected number shows a toast and sends no request.
     */
    override fun requestVerifyCode() {
        if (!checkPhone()) {
            return
        }
        view?.showLoadingDialog()
        // inputPhone is read with !!, so the view must be attached and must return a non-null
        // phone here; checkPhone has already rejected null or empty values.
        model?.requestVerifyCode(view?.inputPhone!!)?.let {
            RxUtils.subscribe(
                it,
                object : BaseObserver<VerifyCodeBean>() {
                    override fun onSuccess(bean: VerifyCodeBean) {
                        // Only the string code "1" counts as success; any other code passes the
                        // server's message to getVerifyCodeFailure.
                        if (bean.code == "1") {
                            view?.getVerifyCodeSuccess()
                        } else {
                            view?.getVerifyCodeFailure(bean.message)
                        }
                        // The loading dialog opened before the request is closed after either
                        // branch, so it also closes on a server-side refusal.
                        view?.dismissLoadingDialog()
                    }

                    // A null exception message becomes an empty string through orEmpty, so
                    // getVerifyCodeFailure always gets a non-null text.
                    override fun netWorkError(e: Throwable) {
                        view?.getVerifyCodeFailure(e.message.orEmpty())
                        view?.dismissLoadingDialog()
                    }

                    override fun dataError(e: Throwable) {
                        view?.getVerifyCodeFailure(e.message.orEmpty())
                        view?.dismissLoadingDialog()
                    }

                    // The subscription is handed to the base presenter through addDisposable,
                    // which is the same in every observer of this class.
                    override fun onDisposable(disposable: Disposable) {
                        addDisposable(disposable)
                    }
                })
        }
    }

    /**
     * Logs in with phone number and verification code once checkVerifyLoginInfo passes; the stored
     * loginType for this path is 0.
     */
    override fun requestPhoneLogin() {
        if (!checkVerifyLoginInfo()) {
            return
        }
        view?.showLoadingDialog()
        // Both the phone and the code are read with !!; checkVerifyLoginInfo has already confirmed
        // that neither is empty.
        model?.requestPhoneLogin(view?.inputPhone!!, view?.inputVerifyCode!!)?.let {
            RxUtils.subscribe(
                it,
                object : BaseObserver<PhoneLoginBean>() {
                    override fun onSuccess(bean: PhoneLoginBean) {
                        if (bean.code == "1") {
                            // The block's Unit? result is kept only to detect failure: when
                            // withPhone returns null, the block's side effects are not assumed and
                            // the phone-empty toast below is shown.
                            val diff: Unit? =
                                RxUtils.withPhone(bean.data.member.uid, bean.data.member.mobile) { uid, phone ->
                                    LoginOperationUtils.clearUserInfo()
                                    // clearUserInfo runs first, then each profile field is
                                    // written. A key that a path does not write, such as "sex" for
                                    // an unknown gender label, keeps whatever value clearUserInfo
                                    // left.
                                    SPUtils.getInstance().put("token", bean.data.accessToken)
                                    SPUtils.getInstance().put("memberId", bean.data.member.memberId)
                                    SPUtils.getInstance().put("userName", bean.data.member.userName)
                                    SPUtils.getInstance().put("nickName", bean.data.member.nickName)
                                    SPUtils.getInstance().put("uuid", bean.data.member.uuid)
                                    SPUtils.getInstance().put("uid", bean.data.member.uid)
                                    SPUtils.getInstance().put("headerImg", bean.data.member.headerImg)
                                    // loginType records how the user signed in: 0 for phone-code
                                    // and password login, 1 for QQ, and 2 for both WeChat app
                                    // login and WeChat scan login.
                                    SPUtils.getInstance().put("loginType", 0)
                                    SPUtils.getInstance().put("userBirthday", bean.data.member.birthday)
                                    SPUtils.getInstance().put("userAddress", bean.data.member.address)
                                    SPUtils.getInstance().put("userIntro", bean.data.member.intro)
                                    // "sex" is written only for the labels "male" and "female",
                                    // and is stored as a Chinese character; any other label writes
                                    // nothing under this key.
                                    if (bean.data.member.genderLabel == "male") {
                                        SPUtils.getInstance().put("sex", "男")
                                    } else if (bean.data.member.genderLabel == "female") {
                                        SPUtils.getInstance().put("sex", "女")
                                    }
                                    // The IM login starts only after all session fields are
                                    // stored, and its callback is what finally reports
                                    // loginSuccess to the view.
                                    requestImLogin(
                                        uid,
                                        bean.data.member.nickName,
                                        bean.data.member.headerImg,
                                        phone
                                    )
                                }

                            // A null result from withPhone means the block did not run; the user
                            // gets a phone-empty toast and the view gets no loginFailure.
                            if (diff == null) {
                                ToastUtils.showShort("手机号为空，登录失败")
                            }
                        } else {
                            // A non-"1" code ends the attempt with the server's message, and
                            // nothing is written to SPUtils.
                            view?.loginFailure(bean.message)
                        }
                        // The loading dialog is closed before the asynchronous IM login finishes,
                        // so no dialog is shown during that step.
                        view?.dismissLoadingDialog()
                    }

                    // Network and data errors show fixed toasts instead of calling loginFailure,
                    // so the view is not told about them in this path.
                    override fun netWorkError(e: Throwable) {
                        ToastUtils.showShort("网络异常,请稍后重试!")
                        view?.dismissLoadingDialog()
                    }

                    override fun dataError(e: Throwable) {
                        ToastUtils.showShort("数据异常,请稍后重试!")
                        view?.dismissLoadingDialog()
                    }

                    override fun onDisposable(disposable: Disposable) {
                        addDisposable(disposable)
                    }
                })
        }
    }

    /**
     * Logs in with account and password after checkPwdLoginInfo accepts the account. A success
     * stores the same keys as phone login, with loginType 0 again.
     */
    override fun requestPwdLogin() {
        if (!checkPwdLoginInfo()) {
            return
        }
        view?.showLoadingDialog()
        // account and pwd are read with !!, so the view must be attached and must return non-null
        // strings.
        model?.requestPwdLogin(view?.account!!, view?.pwd!!)?.let {
            RxUtils.subscribe(
                it,
                object : BaseObserver<PhoneLoginBean>() {
                    override fun onSuccess(bean: PhoneLoginBean) {
                        // The code handling matches requestPhoneLogin: "1" stores the session and
                        // starts the IM login, and any other code goes to loginFailure with the
                        // server message.
                        if (bean.code == "1") {
                            val diff: Unit? =
                                RxUtils.withPhone(bean.data.member.uid, bean.data.member.mobile) { uid, phone ->
                                    LoginOperationUtils.clearUserInfo()
                                    SPUtils.getInstance().put("token", bean.data.accessToken)
                                    SPUtils.getInstance().put("memberId", bean.data.member.memberId)
                                    SPUtils.getInstance().put("userName", bean.data.member.userName)
                                    SPUtils.getInstance().put("nickName", bean.data.member.nickName)
                                    SPUtils.getInstance().put("uuid", bean.data.member.uuid)
                                    SPUtils.getInstance().put("uid", bean.data.member.uid)
                                    SPUtils.getInstance().put("headerImg", bean.data.member.headerImg)
                                    // Password login also stores loginType 0, so stored data does
                                    // not tell it apart from phone-code login.
                                    SPUtils.getInstance().put("loginType", 0)
                                    SPUtils.getInstance().put("userBirthday", bean.data.member.birthday)
                                    SPUtils.getInstance().put("userAddress", bean.data.member.address)
                                    SPUtils.getInstance().put("userIntro", bean.data.member.intro)
                                    if (bean.data.member.genderLabel == "male") {
                                        SPUtils.getInstance().put("sex", "男")
                                    } else if (bean.data.member.genderLabel == "female") {
                                        SPUtils.getInstance().put("sex", "女")
                                    }
                                    requestImLogin(
                                        uid,
                                        bean.data.member.nickName,
                                        bean.data.member.headerImg,
                                        phone
                                    )
                                }

                            // As in phone login, a null withPhone result shows the phone-empty
                            // toast and skips the IM login.
                            if (diff == null) {
                                ToastUtils.showShort("手机号为空，登录失败")
                            }
                        } else {
                            view?.loginFailure(bean.message)
                        }
                        view?.dismissLoadingDialog()
                    }

                    // Here the dialog is dismissed before the toast appears, the reverse of the
                    // other error handlers; either order gives the same visible result.
                    override fun netWorkError(e: Throwable) {
                        view?.dismissLoadingDialog()
                        ToastUtils.showShort("网络异常请稍后重试")
                    }

                    override fun dataError(e: Throwable) {
                        ToastUtils.showShort("数据异常,请稍后重试!")
                        view?.dismissLoadingDialog()
                    }

                    override fun onDisposable(disposable: Disposable) {
                        addDisposable(disposable)
                    }
                })
        }
    }

    /**
     * Used only by requestVerifyCode. It accepts a null phone safely through isNullOrEmpty before
     * the format check, and each failed rule shows its own toast and returns false.
     */
    private fun checkPhone(): Boolean {
        if (view?.inputPhone.isNullOrEmpty()) {
            ToastUtils.showShort("请输入手机号码")
            return false
        }
        // RegexUtils.isMobileExact runs the utility library's strict mobile-number pattern, so a
        // number that is not empty but badly formatted is still rejected before any request.
        if (!RegexUtils.isMobileExact(view?.inputPhone)) {
            ToastUtils.showShort("手机号码格式有误")
            return false
        }
        return true
    }

    /**
     * Checks the password-login account as a mobile number, first for emptiness and then for
     * format; it does not look at the password field.
     */
    private fun checkPwdLoginInfo(): Boolean {
        // The !! throws if the view is detached or account is null, unlike checkPhone, which
        // tolerates null.
        if (view?.account!!.isEmpty()) {
            ToastUtils.showShort("请输入手机号码")
            return false
        }
        if (!RegexUtils.isMobileExact(view?.account)) {
            ToastUtils.showShort("手机号码格式有误")
            return false
        }
        return true
    }

    /**
     * Checks the phone in the same order as checkPhone and then requires a code that is not empty;
     * the first failing rule shows its toast and stops the rest.
     */
    private fun checkVerifyLoginInfo(): Boolean {
        if (view?.inputPhone!!.isEmpty()) {
            ToastUtils.showShort("请输入手机号码")
            return false
        }
        if (!RegexUtils.isMobileExact(view?.inputPhone)) {
            ToastUtils.showShort("手机号码格式有误")
            return false
        }
        // The verification code is only checked for emptiness here; its format and validity are
        // left to the server.
        if (view?.inputVerifyCode!!.isEmpty()) {
            ToastUtils.showShort("请输入验证码")
            return false
        }
        return true
    }

    /**
     * Sends QQ profile data to the server. On code "1" it stores the session with loginType 1; on
     * "10010" it sends the same QQ values to BindPhoneActivity.
     */
    override fun requestQqLogin(openId: String, headingUrl: String, nickName: String, gender: String) {
        // No loading dialog is opened here, but onSuccess and both error handlers still call
        // dismissLoadingDialog.
        model?.requestQqLogin(openId, headingUrl, nickName, gender)?.let {
            RxUtils.subscribe(
                it,
                object : BaseObserver<QQLoginBean>() {
                    override fun onSuccess(bean: QQLoginBean) {
                        // The dialog is dismissed before branching, so it is already closed when
                        // BindPhoneActivity starts or loginFailure is reported.
                        view?.dismissLoadingDialog()
                        // Three outcomes: "1" signs in, "10010" hands the QQ identity to the
                        // phone-binding screen, and any other code reports the server message.
                        when (bean.code) {
                            "1" -> {
                                val diff: Unit? =
                                    RxUtils.withPhone(bean.data.member.uid, bean.data.member.mobile) { uid, phone ->
                                        LoginOperationUtils.clearUserInfo()
                                        SPUtils.getInstance().put("token", bean.data.accessToken)
                                        SPUtils.getInstance().put(
                                            "memberId",
                                            bean.data.member.memberId
                                        )
                                        SPUtils.getInstance().put("userName", bean.data.member.userName)
                                        SPUtils.getInstance().put("nickName", bean.data.member.nickName)
                                        SPUtils.getInstance().put("uuid", bean.data.member.uuid)
                                        SPUtils.getInstance().put("uid", bean.data.member.uid)
                                        SPUtils.getInstance()
                                            .put("headerImg", bean.data.member.headerImg)
                                        // loginType 1 marks QQ sign-in in the stored session.
                                        SPUtils.getInstance().put("loginType", 1)
                                        SPUtils.getInstance().put(
                                            "userBirthday",
                                            bean.data.member.birthday
                                        )
                                        SPUtils.getInstance()
                                            .put("userAddress", bean.data.member.address)
                                        SPUtils.getInstance().put("userIntro", bean.data.member.intro)
                                        if (bean.data.member.genderLabel == "male") {
                                            SPUtils.getInstance().put("sex", "男")
                                        } else if (bean.data.member.genderLabel == "female") {
                                            SPUtils.getInstance().put("sex", "女")
                                        }
                                        requestImLogin(
                                            uid,
                                            bean.data.member.nickName,
                                            bean.data.member.headerImg,
                                            phone
                                        )
                                    }

                                if (diff == null) {
                                    ToastUtils.showShort("手机号为空，登录失败")
                                }
                            }
                            "10010" -> {
                                // The bundle carries loginType 1 and the original QQ arguments, so
                                // BindPhoneActivity can repeat the QQ identity without asking QQ
                                // again; nothing is written to SPUtils on this branch.
                                val bundle = Bundle()
                                bundle.putInt("loginType", 1)
                                bundle.putString("open_id", openId)
                                bundle.putString("head_img_url", headingUrl)
                                bundle.putString("nick_name", nickName)
                                bundle.putString("qq_gender", gender)
                                // The cast requires the presenter's context to be the
                                // LoginActivity; ActivityUtils.startActivity starts
                                // BindPhoneActivity from it with the bundle as extras.
                                ActivityUtils.startActivity(
                                    bundle,
                                    context as LoginActivity,
                                    BindPhoneActivity::class.java
                                )
                            }
                            else -> {
                                // Codes other than "1" and "10010" end the attempt with the
                                // server's message.
                                view?.loginFailure(bean.message)
                            }
                        }
                    }

                    // loginFailure gets e.message, which may be null, unlike requestVerifyCode,
                    // which replaces null with an empty string.
                    override fun netWorkError(e: Throwable) {
                        view?.loginFailure(e.message)
                        view?.dismissLoadingDialog()
                    }

                    override fun dataError(e: Throwable) {
                        view?.loginFailure(e.message)
                        view?.dismissLoadingDialog()
                    }

                    override fun onDisposable(disposable: Disposable) {
                        addDisposable(disposable)
                    }
                })
        }
    }

    /**
     * WeChat app login works like QQ login, but it also sends the unionId and stores loginType 2
     * on success.
     */
    override fun requestWeChatLogin(
        openId: String,
        unionId: String,
        headImgUrl: String,
        sex: String,
        nickName: String
    ) {
        model?.requestWeChatLogin(openId, unionId, headImgUrl, sex, nickName)?.let {
            RxUtils.subscribe(
                it,
                object : BaseObserver<WeChatLoginBean>() {
                    override fun onSuccess(bean: WeChatLoginBean) {
                        view?.dismissLoadingDialog()
                        when (bean.code) {
                            "1" -> {
                                val diff: Unit? =
                                    RxUtils.withPhone(bean.data.member.uid, bean.data.member.mobile) { uid, phone ->
                                        LoginOperationUtils.clearUserInfo()
                                        SPUtils.getInstance().put("token", bean.data.accessToken)
                                        SPUtils.getInstance().put(
                                            "memberId",
                                            bean.data.member.memberId
                                        )
                                        SPUtils.getInstance().put("userName", bean.data.member.userName)
                                        SPUtils.getInstance().put("nickName", bean.data.member.nickName)
                                        SPUtils.getInstance().put("uuid", bean.data.member.uuid)
                                        SPUtils.getInstance().put("uid", bean.data.member.uid)
                                        SPUtils.getInstance()
                                            .put("headerImg", bean.data.member.headerImg)
                                        // loginType 2 is shared by WeChat app login and WeChat
                                        // scan login.
                                        SPUtils.getInstance().put("loginType", 2)
                                        SPUtils.getInstance().put(
                                            "userBirthday",
                                            bean.data.member.birthday
                                        )
                                        SPUtils.getInstance()
                                            .put("userAddress", bean.data.member.address)
                                        SPUtils.getInstance().put("userIntro", bean.data.member.intro)
                                        if (bean.data.member.genderLabel == "male") {
                                            SPUtils.getInstance().put("sex", "男")
                                        } else if (bean.data.member.genderLabel == "female") {
                                            SPUtils.getInstance().put("sex", "女")
                                        }
                                        requestImLogin(
                                            uid,
                                            bean.data.member.nickName,
                                            bean.data.member.headerImg,
                                            phone
                                        )
                                    }

                                if (diff == null) {
                                    ToastUtils.showShort("手机号为空，登录失败")
                                }
                            }
                            "10010" -> {
                                // Besides the QQ-style fields, the bundle carries we_chat_union_id
                                // and uses the keys "sex" and "nick_name"; loginType 2 tells
                                // BindPhoneActivity which identity follows.
                                val bundle = Bundle()
                                bundle.putInt("loginType", 2)
                                bundle.putString("open_id", openId)
                                bundle.putString("we_chat_union_id", unionId)
                                bundle.putString("head_img_url", headImgUrl)
                                bundle.putString("sex", sex)
                                bundle.putString("nick_name", nickName)
                                ActivityUtils.startActivity(
                                    bundle,
                                    context as LoginActivity,
                                    BindPhoneActivity::class.java
                                )
                            }
                            else -> {
                                view?.loginFailure(bean.message)
                            }
                        }
                    }

                    override fun netWorkError(e: Throwable) {
                        view?.loginFailure(e.message)
                        view?.dismissLoadingDialog()
                    }

                    override fun dataError(e: Throwable) {
                        view?.loginFailure(e.message)
                        view?.dismissLoadingDialog()
                    }

                    override fun onDisposable(disposable: Disposable) {
                        addDisposable(disposable)
                    }
                })
        }
    }

    /**
     * First stage of QR-scan login: it fetches the noncestr, timestamp and signature that the
     * WeChat scan-auth call needs.
     */
    override fun requestWeChatScanLoginInfo() {
        view?.showLoadingDialog()
        model?.requestWeChatScanLoginInfo()?.let {
            RxUtils.subscribe(
                it,
                object : BaseObserver<WeChatScanLoginParamBean>() {
                    override fun onSuccess(bean: WeChatScanLoginParamBean) {
                        view?.dismissLoadingDialog()
                        if (bean.code == "1") {
                            // Only a "1" response starts the OAuth flow; bean.data is passed on
                            // whole.
                            getWeChatScanLoginClientData(bean.data)
                        } else {
                            // A refused request ends with only a toast; loginFailure is not called
                            // and no dialog or OAuth session is created.
                            ToastUtils.showShort(bean.message)
                        }
                    }

                    override fun netWorkError(e: Throwable) {
                        view?.loginFailure(e.message)
                        view?.dismissLoadingDialog()
                    }

                    override fun dataError(e: Throwable) {
                        view?.loginFailure(e.message)
                        view?.dismissLoadingDialog()
                    }

                    override fun onDisposable(disposable: Disposable) {
                        addDisposable(disposable)
                    }
                })
        }
    }

    /**
     * Creates a DiffDevOAuth session and calls auth with the server-signed parameters. The SDK
     * then calls back onAuthGotQrcode with the QR image, onQrcodeScanned when a phone scans it,
     * and onAuthFinish with the result code and auth code.
     */
    private fun getWeChatScanLoginClientData(paramBean: WeChatScanLoginParamBean.Data) {
        // Each call replaces mAuthFactory with the instance returned by getDiffDevOAuth, and
        // cancelAuth later acts on that stored instance.
        mAuthFactory = DiffDevOAuthFactory.getDiffDevOAuth()
        // The arguments are the app id, the snsapi_userinfo scope, and the server's noncestr,
        // timestamp (as text) and signature; these must come from the same
        // requestWeChatScanLoginInfo response.
        mAuthFactory?.auth(
            "YOUR_WECHAT_APP_ID",
            "snsapi_userinfo",
            paramBean.noncestr,
            paramBean.timestamp.toString(),
            paramBean.signature,
            object : OAuthListener {
                // Every branch closes the QR dialog, whether it succeeds, is cancelled, times out
                // or hits any other error code.
                override fun onAuthFinish(errCode: OAuthErrCode?, authCode: String?) {
                    LogUtils.d("jdoe onAuthFinish OAuthErrCode:$errCode")
                    // A null errCode skips the whole when block, so no toast is shown, no dialog
                    // is dismissed and no login request is made.
                    errCode?.let { errorCode ->
                        when (errorCode) {
                            // With a non-null authCode the second stage starts;
                            // requestWeChatScanLogin already dismisses the dialog, so the dismiss
                            // below repeats that step.
                            OAuthErrCode.WechatAuth_Err_OK -> {
                                if (authCode != null) {
                                    requestWeChatScanLogin(authCode)
                                } else {
                                    ToastUtils.showShort("authCode 返回为空")
                                }
                                // Dismissing after requestWeChatScanLogin has no further effect
                                // when that call has already closed the dialog.
                                mWeChatScanLoginDialog?.dismiss()
                            }
                            // Cancel, network error and timeout each show their own toast, and any
                            // other code falls to the generic toast in else.
                            OAuthErrCode.WechatAuth_Err_Cancel -> {
                                ToastUtils.showShort("您已取消此次登录!")
                                mWeChatScanLoginDialog?.dismiss()
                            }
                            OAuthErrCode.WechatAuth_Err_NetworkErr -> {
                                mWeChatScanLoginDialog?.dismiss()
                                ToastUtils.showShort("网络出错，登录失败")
                            }
                            OAuthErrCode.WechatAuth_Err_Timeout -> {
                                ToastUtils.showShort("授权已超时，登录失败")
                                mWeChatScanLoginDialog?.dismiss()
                            }
                            else -> {
                                ToastUtils.showShort("出现异常，请重新尝试")
                                mWeChatScanLoginDialog?.dismiss()
                            }
                        }
                    }
                }

                // The dialog only gets a tip telling the user to confirm in WeChat; the auth code
                // comes later in onAuthFinish.
                override fun onQrcodeScanned() {
                    LogUtils.d("jdoe onQrcodeScanned")
                    mWeChatScanLoginDialog?.setTip("扫码成功，请在微信中点击确认即可登录")
                }

                // The image path is ignored; only the raw image bytes are passed on to build the
                // dialog.
                override fun onAuthGotQrcode(qrcodeImgPath: String?, imgBuf: ByteArray?) {
                    showWeChatScanLoginDialog(imgBuf)
                }
            }
        )
    }

    /**
     * Runs when the user closes the QR dialog: it stops the running auth, detaches the session and
     * clears the field. Because of the safe calls, a second call does nothing.
     */
    private fun cancelAuth() {
        // stopAuth comes before detach so the pending auth is ended before the session releases
        // its listener.
        mAuthFactory?.stopAuth()
        mAuthFactory?.detach()
        // Clearing the field lets later calls use safe calls on a missing session instead of
        // touching a detached one.
        mAuthFactory = null
    }

    /**
     * A new dialog is built from barCode on every call, so each scan shows its own QR image.
     */
    private fun showWeChatScanLoginDialog(barCode: ByteArray?) {
        // The XPopup builder wraps the custom dialog, and the result is cast back to
        // WeChatScanLoginDialog so that setTip and dismiss can be called on it later.
        mWeChatScanLoginDialog =
            com.lxj.xpopup.XPopup.Builder(context).asCustom(
                WeChatScanLoginDialog(
                    context,
                    barCode
                ).setClickListener(
                    object : WeChatScanLoginDialog.ClickListener {
                        // Closing the dialog by its own button ends the OAuth session through
                        // cancelAuth, so the QR code cannot complete a login afterwards.
                        override fun dismissClick() {
                            cancelAuth()
                        }
                    }
                )
            ) as WeChatScanLoginDialog
        // The dialog is built and shown inside the SDK callback that delivered the QR image.
        mWeChatScanLoginDialog?.show()
    }

    /**
     * Second stage of QR-scan login: it exchanges the WeChat auth code for a session. Code "1"
     * stores it with loginType 2, and "10010" forwards only the auth code to BindPhoneActivity.
     */
    override fun requestWeChatScanLogin(authCode: String) {
        // The QR dialog is closed before the loading dialog opens, so the two never overlap.
        mWeChatScanLoginDialog?.dismiss()
        view?.showLoadingDialog()
        model?.requestWeChatScanLogin(authCode)?.let {
            RxUtils.subscribe(
                it,
                object : BaseObserver<WeChatScanLoginBean>() {
                    override fun onSuccess(bean: WeChatScanLoginBean) {
                        view?.dismissLoadingDialog()
                        when (bean.code) {
                            "1" -> {
                                val diff: Unit? =
                                    RxUtils.withPhone(bean.data.member.uid, bean.data.member.mobile) { uid, phone ->
                                        LoginOperationUtils.clearUserInfo()
                                        SPUtils.getInstance().put("token", bean.data.accessToken)
                                        SPUtils.getInstance().put(
                                            "memberId",
                                            bean.data.member.memberId
                                        )
                                        SPUtils.getInstance().put("userName", bean.data.member.userName)
                                        SPUtils.getInstance().put("nickName", bean.data.member.nickName)
                                        SPUtils.getInstance().put("uuid", bean.data.member.uuid)
                                        SPUtils.getInstance().put("uid", bean.data.member.uid)
                                        SPUtils.getInstance()
                                            .put("headerImg", bean.data.member.headerImg)
                                        // The session stores loginType 2, while the binding bundle
                                        // below uses 3. For example, a scan user who must bind a
                                        // phone arrives at BindPhoneActivity with loginType 3, but
                                        // a scan user who signs in directly is stored with 2.
                                        SPUtils.getInstance().put("loginType", 2)
                                        SPUtils.getInstance().put(
                                            "userBirthday",
                                            bean.data.member.birthday
                                        )
                                        SPUtils.getInstance()
                                            .put("userAddress", bean.data.member.address)
                                        SPUtils.getInstance().put("userIntro", bean.data.member.intro)
                                        if (bean.data.member.genderLabel == "male") {
                                            SPUtils.getInstance().put("sex", "男")
                                        } else if (bean.data.member.genderLabel == "female") {
                                            SPUtils.getInstance().put("sex", "女")
                                        }
                                        requestImLogin(
                                            uid,
                                            bean.data.member.nickName,
                                            bean.data.member.headerImg,
                                            phone
                                        )
                                    }

                                if (diff == null) {
                                    ToastUtils.showShort("手机号为空，登录失败")
                                }
                            }
                            "10010" -> {
                                val bundle = Bundle()
                                // Only the auth code travels in this bundle, with no profile
                                // fields, unlike the QQ and WeChat app bundles.
                                bundle.putInt("loginType", 3)
                                bundle.putString("we_chat_scan_login_auth_code", authCode)
                                ActivityUtils.startActivity(
                                    bundle,
                                    context as LoginActivity,
                                    BindPhoneActivity::class.java
                                )
                            }
                            else -> {
                                view?.loginFailure(bean.message)
                            }
                        }
                    }

                    override fun netWorkError(e: Throwable) {
                        view?.loginFailure(e.message)
                        view?.dismissLoadingDialog()
                    }

                    override fun dataError(e: Throwable) {
                        view?.loginFailure(e.message)
                        view?.dismissLoadingDialog()
                    }

                    override fun onDisposable(disposable: Disposable) {
                        addDisposable(disposable)
                    }
                })
        }
    }

    /**
     * The last step of every successful login: it fetches IM credentials for the user id and
     * passes them, with the profile values, to ImLoginUtils.logIn.
     */
    override fun requestImLogin(userId: String, nickName: String?, iconUrl: String?, phone: String) {
        // Only userId goes to the model; nickName, iconUrl and phone are kept for the ImLoginUtils
        // call after the response.
        model?.requestImLogin(userId)?.let {
            RxUtils.subscribe(
                it,
                object : BaseObserver<ImLoginBean>() {
                    override fun onSuccess(bean: ImLoginBean) {
                        if (bean.code == "1") {
                            // bean.data is the credential the server returned for this user. Both
                            // callback methods below call view.loginSuccess, and that is the only
                            // place in the class that reports success.
                            ImLoginUtils.logIn(
                                userId,
                                bean.data,
                                nickName,
                                iconUrl,
                                phone,
                                object :
                                    ImLoginUtils.ImLoginCallBack {
                                    override fun onError() {
                                        view?.loginSuccess()
                                    }

                                    override fun onSuccess() {
                                        view?.loginSuccess()
                                    }
                                }
                            )
                        } else {
                            // A non-"1" IM response only shows a toast, so the view gets neither
                            // loginSuccess nor loginFailure, although the session is already
                            // stored in SPUtils.
                            ToastUtils.showShort(bean.message)
                        }
                    }

                    // Network and data errors from the IM request are reported to the view as a
                    // login failure.
                    override fun netWorkError(e: Throwable) {
                        view?.loginFailure(e.message)
                    }

                    override fun dataError(e: Throwable) {
                        view?.loginFailure(e.message)
                    }

                    // The IM subscription is registered with addDisposable like every other
                    // request in this presenter.
                    override fun onDisposable(disposable: Disposable) {
                        addDisposable(disposable)
                    }
                })
        }
    }
}
