/*
 * Drives the sign-in screen, which offers SMS-code login, account-and-password login, QQ and
 * WeChat authorization and WeChat scan login; the login actions go to LoginPresenter, and the
 * trimmed field values are exposed through the get* overrides. Results come back through the
 * LoginContract.View callbacks at the bottom. A toggle switches loginType and the visible input
 * layout. Text watchers on the four inputs enable or disable the submit button by length checks on
 * the matching pair of fields. A shared countdown helper disables the code button while it runs;
 * its listener is set in initListener and cleared in onDestroy.
 */
package com.dravivan.boxcloud.ui.login_register.login.view

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextPaint
import android.text.TextWatcher
import android.text.style.ClickableSpan
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.ToggleButton

import androidx.core.content.ContextCompat

import org.greenrobot.eventbus.EventBus

import com.blankj.utilcode.util.SpanUtils
import com.kotlin.baselibrary.ui.activity.BaseActivity
import com.dravivan.boxcloud.R
import com.dravivan.boxcloud.bean.LoginOperationEventBusBean
import com.dravivan.boxcloud.config.App
import com.dravivan.boxcloud.contract.LoginContract
import com.dravivan.boxcloud.ui.login_register.forget_password.view.ForgetPasswordActivity
import com.dravivan.boxcloud.ui.login_register.login.presenter.LoginPresenter
import com.dravivan.boxcloud.ui.login_register.register.view.RegisterActivity
import com.dravivan.boxcloud.ui.webview.WebViewActivity
import com.dravivan.boxcloud.utils.LoginVerifyCodeCountDownUtils
import com.dravivan.boxcloud.utils.TrackViewUtils
import com.dravivan.boxcloud.utils.third_login.LoginCallback
import com.dravivan.boxcloud.utils.third_login.ThirdLogin
import com.umeng.analytics.MobclickAgent
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA

import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils

import org.jetbrains.anko.sdk27.coroutines.onCheckedChange
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

class LoginActivity : BaseActivity<LoginPresenter>(), LoginContract.View {

    /**
     * Created in initView and used by the QQ and WeChat buttons; reset to null in loginSuccess and
     * onDestroy, after which those buttons start no authorization.
     */
    private var thirdLogin: ThirdLogin? = null

    /**
     * Values for loginType; the submit button compares against them to choose requestPhoneLogin or
     * requestPwdLogin.
     */
    private val verifyCodeLogin = 0
    private val pwdLogin = 1

    /**
     * Starts as verifyCodeLogin and is changed only by the login-type toggle.
     */
    private var loginType = verifyCodeLogin
    /**
     * Read from the launch extras in initData; Bundle.getBoolean yields false when the key is
     * absent.
     */
    private var isSwitchAccount = false

    override fun getLayoutId(): Int = R.layout.activity_login

    /**
     * Makes the status bar transparent and turns light mode off, so status bar icons draw light
     * over the layout.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Status bar styling
        BarUtils.transparentStatusBar(this)
        BarUtils.setStatusBarLightMode(this, false)
    }

    override fun createPresenter(): LoginPresenter = LoginPresenter(this, this)

    override fun initView() {
        super.initView()
        thirdLogin = ThirdLogin()
        // A WeChat authorization already stored by the share SDK is deleted, so the WeChat button
        // starts a fresh authorization rather than reusing the stored one.
        val isApp = UMShareAPI.get(this).isAuthorize(this, SHARE_MEDIA.WEIXIN)
        if (isApp) {
            UMShareAPI.get(this).deleteOauth(this, SHARE_MEDIA.WEIXIN, null)
        }
    }

    override fun initData() {
        super.initData()
        // extras is null when the screen is opened without a bundle; isSwitchAccount then stays
        // false.
        intent?.extras?.let {
            isSwitchAccount = it.getBoolean("isSwitchAccount")
        }
        //用户协议、隐私政策处理
        SpanUtils.with(findViewById(R.id.tvTermsAgreement))
            .append(StringUtils.getString(R.string.login_in_means_reading_and_agreeing))
            .append("\t" + StringUtils.getString(R.string.user_agreement) + " ")
            .setClickSpan(object : ClickableSpan() {
                // Opens the user agreement page in WebViewActivity, passing the address under the
                // bundle_key_url extra, then records a tracking event.
                override fun onClick(widget: View) {
                    startActivity<WebViewActivity>(
                        "bundle_key_url" to "https://app.example/h5/agreement.html"
                    )
                    TrackViewUtils.track("login_agreement")
                }

                // Overrides ClickableSpan's default link look: blue text with no underline.
                override fun updateDrawState(ds: TextPaint) {
                    ds.color = ColorUtils.getColor(R.color.color_blue)
                    ds.isUnderlineText = false
                }
            })
            .append(StringUtils.getString(R.string.and))
            .append("\t" + StringUtils.getString(R.string.policy_privacy) + "\t")
            .setClickSpan(object : ClickableSpan() {
                // Same handling as the agreement span, but for the privacy policy page and its own
                // tracking event.
                override fun onClick(widget: View) {
                    startActivity<WebViewActivity>(
                        "bundle_key_url" to "https://app.example/h5/policy.html"
                    )
                    TrackViewUtils.track("login_protocol")
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.color = ColorUtils.getColor(R.color.color_blue)
                    ds.isUnderlineText = false
                }
            })
            .create()
    }

    override fun initListener() {
        super.initListener()
        //qq授权登录
        findViewById<ImageView>(R.id.ivQQLogin)
            .setOnClickListener {
                showLoadingDialog()
                // The QQ profile goes to the portal's QQ sign-in, whose reply closes the loading
                // dialog; without a profile it closes here.
                thirdLogin?.login(SHARE_MEDIA.QQ, this, object : LoginCallback {
                    override fun authSuccess(
                        shareMedia: SHARE_MEDIA?,
                        index: Int,
                        data: Map<String, String>?
                    ) {
                        data?.let {
                            // Each of the four keys is asserted non-null, and the gender text is
                            // passed on as received, whereas the WeChat path maps gender to a code
                            // first.
                            mPresenter.requestQqLogin(it["openid"]!!, it["profile_image_url"]!!, it["name"]!!, it["gender"]!!)
                        } ?: dismissLoadingDialog()
                    }

                    // On authFailure the dialog just closes, with no toast, unlike the WeChat
                    // path.
                    override fun authFailure() {
                        dismissLoadingDialog()
                    }
                })
            }
        //微信授权登录
        findViewById<ImageView>(R.id.ivWeChatLogin)
            .setOnClickListener {
                showLoadingDialog()
                if (thirdLogin != null) {
                    thirdLogin!!.login(SHARE_MEDIA.WEIXIN, this@LoginActivity, object : LoginCallback {
                        override fun authSuccess(
                            shareMedia: SHARE_MEDIA?,
                            index: Int,
                            data: Map<String, String>?
                        ) {
                            // A null data map closes the dialog without any presenter call.
                            data?.let {
                                val openid = it["openid"]
                                val unionid = it["unionid"]
                                val iconurl = it["profile_image_url"]
                                val gender = it["gender"]
                                val name = it["name"]
                                var sex = "2"
                                val MAN = "男"
                                val WOMAN = "女"
                                // Maps the gender text to a code: text containing MAN gives "1",
                                // text containing WOMAN gives "0", anything else "2". The MAN
                                // check runs first, so text containing both gives "1". The initial
                                // "2" above is always overwritten here.
                                sex = if (gender!!.contains(MAN)) {
                                    "1"
                                } else if (gender.contains(WOMAN)) {
                                    "0"
                                } else {
                                    "2"
                                }
                                mPresenter.requestWeChatLogin(
                                    openid!!,
                                    unionid!!,
                                    iconurl!!,
                                    sex,
                                    name!!
                                )
                                // The analytics event fires once the request is issued, whatever
                                // its outcome.
                                MobclickAgent.onEvent(App.mContext, "login_we_chat_login")
                            } ?: dismissLoadingDialog()
                        }

                        override fun authFailure() {
                            ToastUtils.showShort("授权登陆失败")
                            dismissLoadingDialog()
                        }
                    })
                }
            }
        //获取验证码
        findViewById<TextView>(R.id.tvGetVerifyCode)
            .setOnClickListener {
                // getVerifyCodeSuccess starts the countdown whose ticks disable this button.
                mPresenter.requestVerifyCode()
                MobclickAgent.onEvent(App.mContext, "login_verify_login")
            }
        //确认登录
        findViewById<TextView>(R.id.tvLoginSub)
            .setOnClickListener {
                // Chooses the request by the current loginType; the presenter can read the fields
                // through getInputPhone and getInputVerifyCode, or through getAccount and getPwd.
                if (loginType == verifyCodeLogin) {
                    mPresenter.requestPhoneLogin()
                } else if (loginType == pwdLogin) {
                    mPresenter.requestPwdLogin()
                }
                MobclickAgent.onEvent(App.mContext, "login_btn_confirm_login")
            }
        //验证码倒计时
        LoginVerifyCodeCountDownUtils.setCountListener(object : LoginVerifyCodeCountDownUtils.CountCallBackListener {
                @SuppressLint("SetTextI18n")
                override fun onTick(time: Int) {
                    // Each tick disables the button and shows the seconds left; for example, time
                    // 42 shows "42s".
                    findViewById<TextView>(R.id.tvGetVerifyCode).apply {
                        isEnabled = false
                        text = "${time}s"
                    }
                }

                // Re-enables the button and restores its label when the countdown ends.
                override fun onFinish() {
                    findViewById<TextView>(R.id.tvGetVerifyCode).apply {
                        isEnabled = true
                        text = getString(R.string.login_get_verify_code)
                    }
                }
            })
        //添加文本输入监听
        val edtAccountPhone = findViewById<EditText>(R.id.edtAccountPhone)
        // All four fields use the same watcher builder; each watcher chooses its rule by the field
        // it is attached to.
        setEditTextListener(edtAccountPhone)
        val edtVerifyCode = findViewById<EditText>(R.id.edtVerifyCode)
        setEditTextListener(edtVerifyCode)
        val edtPwd = findViewById<EditText>(R.id.edtPassword)
        setEditTextListener(edtPwd)
        setEditTextListener(findViewById(R.id.edtAccount))
        //注册账号
        findViewById<TextView>(R.id.tvRegister).onClick {
            startActivity<RegisterActivity>()
            MobclickAgent.onEvent(App.mContext, "register_page")
        }
        //选择登录方式
        findViewById<ToggleButton>(R.id.tbLoginTypeSelect).onCheckedChange { _, isPasswordLogin ->
            if (isPasswordLogin) {
                // Switching to password mode rechecks the account and password pair at once,
                // because the watchers react only to text changes.
                loginType = pwdLogin
                findViewById<View>(R.id.loginVerifyInputLayout).visibility = View.GONE
                findViewById<View>(R.id.AccountInputLayout).visibility = View.VISIBLE
                if (findViewById<EditText>(R.id.edtAccount).text.toString().length == 11
                    && findViewById<EditText>(R.id.edtPassword).text.toString().length >= 6
                )
                    setBtnEnable(findViewById(R.id.tvLoginSub))
                else
                    setBtnUnable(findViewById(R.id.tvLoginSub))
                MobclickAgent.onEvent(App.mContext, "login_pwd_login")
            } else {
                // No length check runs on this branch. The button keeps its current state until
                // one of the fields' text changes.
                loginType = verifyCodeLogin
                findViewById<View>(R.id.loginVerifyInputLayout).visibility = View.VISIBLE
                findViewById<View>(R.id.AccountInputLayout).visibility = View.GONE
            }
        }
        //忘记密码，跳转
        findViewById<TextView>(R.id.tvForgetPassword).onClick {
            startActivity<ForgetPasswordActivity>()
            MobclickAgent.onEvent(App.mContext, "login_forget_pwd")
        }
        findViewById<ImageView>(R.id.ivBack).onClick {
            finish()
        }
        findViewById<ImageView>(R.id.ivWeChatScanLogin).onClick {
            // The scan-login flow is left to the presenter.
            mPresenter.requestWeChatScanLoginInfo()
            MobclickAgent.onEvent(App.mContext, "login_we_chat_scan_login")
        }
    }

    /**
     * The when compares editText with views freshly looked up by id, so only the branch for this
     * watcher's own field matches. In code mode the button needs an 11-character phone and a code
     * of at least 4 characters; in password mode it needs an 11-character account and a password
     * of at least 6. The edited field's new text s is checked, and the partner field is read from
     * its view untrimmed. For example, phone 13800000000 with code 123 disables the button, and
     * typing the fourth code character enables it.
     */
    private fun setEditTextListener(editText: EditText) {
        editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                when (editText) {
                    findViewById<EditText>(R.id.edtAccountPhone) -> {
                        if ((s.toString().length == 11)
                            && ((findViewById<EditText>(R.id.edtVerifyCode).text.toString().length >= 4))
                        )
                            setBtnEnable(findViewById(R.id.tvLoginSub))
                        else
                            setBtnUnable(findViewById(R.id.tvLoginSub))
                    }
                    findViewById<EditText>(R.id.edtVerifyCode) -> {
                        if (s.toString().length >= 4
                            && ((findViewById<EditText>(R.id.edtAccountPhone).text.toString().length == 11))
                        )
                            setBtnEnable(findViewById(R.id.tvLoginSub))
                        else
                            setBtnUnable(findViewById(R.id.tvLoginSub))
                    }
                    findViewById<EditText>(R.id.edtPassword) -> {
                        if (s.toString().length >= 6
                            && ((findViewById<EditText>(R.id.edtAccount).text.toString().length == 11))
                        )
                            setBtnEnable(findViewById(R.id.tvLoginSub))
                        else
                            setBtnUnable(findViewById(R.id.tvLoginSub))
                    }
                    findViewById<EditText>(R.id.edtAccount) -> {
                        if (s.toString().length == 11
                            && ((findViewById<EditText>(R.id.edtPassword).text.toString().length >= 6))
                        )
                            setBtnEnable(findViewById(R.id.tvLoginSub))
                        else
                            setBtnUnable(findViewById(R.id.tvLoginSub))
                    }
                }
            }
        })
    }

    /**
     * Together with setBtnUnable, this is the only place in the class that sets the submit
     * button's enabled flag, keeping its style in step with it.
     */
    private fun setBtnEnable(textView: TextView) {
        textView.isEnabled = true
        textView.background =
            ContextCompat.getDrawable(this, R.drawable.corner_green_solid_3_radius_bg)
        textView.setTextColor(ContextCompat.getColor(this, R.color.white))
    }

    private fun setBtnUnable(textView: TextView) {
        textView.isEnabled = false
        textView.background =
            ContextCompat.getDrawable(this, R.drawable.corner_light_grey_solid_3_radius_bg)
        textView.setTextColor(ContextCompat.getColor(this, R.color.color_999999))
    }

    /**
     * Forwards activity results to UMShareAPI so QQ and WeChat authorizations started through
     * thirdLogin can reach their callbacks.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Saves isLogin as true in the default SharedPreferences, posts LoginOperationEventBusBean(1)
     * to EventBus subscribers, stops any running countdown, then closes the screen.
     */
    override fun loginSuccess() {
        SPUtils.getInstance().put("isLogin", true)
        EventBus.getDefault().post(LoginOperationEventBusBean(1))

        LoginVerifyCodeCountDownUtils.end()
        ToastUtils.showShort(getString(R.string.login_success))
        if (thirdLogin != null) {
            thirdLogin = null
        }
        finish()
    }

    /**
     * A null msg shows in the toast as the text "null", because Kotlin string concatenation turns
     * null into that text.
     */
    override fun loginFailure(msg: String?) {
        ToastUtils.showShort(getString(R.string.login_failure) + "msg: " + msg)
    }

    /**
     * These getters trim the text, while the watchers measure untrimmed lengths.
     */
    override fun getInputPhone(): String = findViewById<EditText>(R.id.edtAccountPhone).text.toString().trim()

    override fun getAccount(): String = findViewById<EditText>(R.id.edtAccount).text.toString().trim()

    override fun getPwd(): String = findViewById<EditText>(R.id.edtPassword).text.toString().trim()

    override fun getInputVerifyCode(): String = findViewById<EditText>(R.id.edtVerifyCode).text.toString().trim()

    /**
     * Starts the shared countdown; its ticks reach the code button through the listener set in
     * initListener.
     */
    override fun getVerifyCodeSuccess() {
        LoginVerifyCodeCountDownUtils.start()
        ToastUtils.showShort(getString(R.string.get_verifyCode_success))
    }

    override fun getVerifyCodeFailure(msg: String) {
        ToastUtils.showShort(getString(R.string.get_verifyCode_failure) + msg)
    }

    /**
     * Runs LoginContract.View's default body first, then BaseActivity's showLoading;
     * dismissLoadingDialog mirrors this with hideLoading.
     */
    override fun showLoadingDialog() {
        super<LoginContract.View>.showLoadingDialog()
        showLoading()
    }

    override fun dismissLoadingDialog() {
        super<LoginContract.View>.dismissLoadingDialog()
        hideLoading()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the shared countdown listener so later ticks no longer reach this destroyed
        // activity's views.
        LoginVerifyCodeCountDownUtils.setCountListener(null)
        if (thirdLogin != null) {
            thirdLogin = null
        }
    }
}
