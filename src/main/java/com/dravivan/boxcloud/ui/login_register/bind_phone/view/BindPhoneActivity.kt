/*
 * Finishes a QQ, WeChat or WeChat-scan third-party login by binding a phone number and SMS
 * verification code, using the login details passed in the launching Intent's extras. initData
 * reads those extras into fields and picks the tip text by loginType. initListener wires the input
 * watchers, the get-code button with its shared countdown, and the bind button, which sends one of
 * three presenter requests according to loginType. The presenter answers through the contract's
 * view methods: onVerifyCodeSent starts the countdown, and onImLoginFinished saves the login flag,
 * trims the activity stack down to MainActivity and posts a login event.
 */
package com.dravivan.boxcloud.ui.login_register.bind_phone.view

import android.annotation.SuppressLint
import android.app.Activity
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.kotlin.baselibrary.ui.activity.BaseActivity
import com.dravivan.boxcloud.R
import com.dravivan.boxcloud.bean.LoginOperationEventBusBean
import com.dravivan.boxcloud.ui.login_register.bind_phone.presenter.BindPhonePresenter
import com.dravivan.boxcloud.ui.nav_main.view.MainActivity
import com.dravivan.boxcloud.utils.BindPhoneVerifyCodeCountDownUtils
import com.dravivan.boxcloud.utils.LoginVerifyCodeCountDownUtils

import com.dravivan.boxcloud.contract.BindPhoneContract

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils

import kotlinx.android.synthetic.main.activity_bind_phone.*

import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity
import org.greenrobot.eventbus.EventBus

import thirdlogin.doQqThirdLoginOperation
import thirdlogin.doWeChatThirdLoginOperation

/**
 * 绑定手机号界面
 */
class BindPhoneActivity : BaseActivity<BindPhonePresenter>(), BindPhoneContract.View {

    // 登录类型 (1 qq登录，2 微信登录，3 微信扫码登录)
    private var loginType = 0

    // 第三方登录 openId
    private var openId: String? = null

    // 微信登录 UnionId
    private var weChatUnionId: String? = null

    // 头像url
    private var headImageUrl: String? = null

    // 性别
    private var sex : String? = null

    // 昵称
    private var nickname : String? = null

    // 微信授权码
    private var weChatScanAuthCode: String? = null

    //qq用户选择的性别
    private var qqGender: String? = null

    override fun getLayoutId(): Int = R.layout.activity_bind_phone

    override fun createPresenter(): BindPhonePresenter {
        return BindPhonePresenter(this)
    }

    override fun initData() {
        super.initData()
        // 接受 loginType
        intent?.extras?.let {
            // getInt returns 0 when "loginType" is absent, and 0 matches no branch here or in the
            // bind click, so the tip keeps its layout text and pressing bind only dismisses the
            // loading dialog.
            loginType = it.getInt("loginType")
            openId = it.getString("open_id")
            weChatUnionId = it.getString("we_chat_union_id")
            headImageUrl = it.getString("head_img_url")
            sex = it.getString("sex")
            nickname = it.getString("nick_name")
            qqGender = it.getString("qq_gender")
            weChatScanAuthCode = it.getString("we_chat_scan_login_auth_code")
        }

        when(loginType) {
            1 -> {    // qq登录
                tvBindPhoneTip.text = getString(R.string.qq_login_bind_phone_tip)
            }
            2 -> {      // 微信登录
                tvBindPhoneTip.text = getString(R.string.wx_login_bind_phone_tip)

            }
            // The WeChat scan login (type 3) shows the same tip text as the WeChat app login.
            3 -> {
                tvBindPhoneTip.text = getString(R.string.wx_login_bind_phone_tip)
            }
        }
    }

    override fun initListener() {
        super.initListener()
        // 设置输入框文字变化监听器
        edtBindPhone.setEditTextListener()
        // Besides the text watcher, each call also sets the get-code click, the countdown listener
        // and the bind click, so these are set once per field. For the click handlers the second
        // setting replaces the first.
        edtVerifyCode.setEditTextListener()

        ivBack.onClick {
            finish()
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    /**
     * 设置Edt 的文字变化监听器
     */
    private fun EditText.setEditTextListener() {
        this.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                // The receiver EditText tells which field changed. s is that field's new text, and
                // the other field is read directly. The button is enabled only when the phone is
                // exactly 11 characters and the code is at least 4. Example: phone 11 digits with
                // code "123" stays disabled, and typing a fourth digit enables it.
                when(this@setEditTextListener) {
                    edtBindPhone -> {
                        if (s.toString().length == 11 && edtVerifyCode.text.toString().length >= 4) {
                            tvBindPhone.setBtnEnable()
                        }else {
                            tvBindPhone.setBtnUnable()
                        }
                    }
                    edtVerifyCode -> {
                        if (s.toString().length >= 4 && edtBindPhone.text.toString().length == 11) {
                            tvBindPhone.setBtnEnable()
                        }else {
                            tvBindPhone.setBtnUnable()
                        }
                    }
                }

            }
        })

        // 获取验证码
        tvGetVerifyCode.onClick {
            // This only asks for a code. The countdown starts later, when the presenter calls
            // onVerifyCodeSent.
            mPresenter.requestVerifyCode()
        }

        BindPhoneVerifyCodeCountDownUtils.setCountListener(object : BindPhoneVerifyCodeCountDownUtils.CountCallBackListener{
            @SuppressLint("SetTextI18n")
            override fun onTick(time: Int) {
                // Each tick disables the button and shows the remaining seconds, for example
                // "42s". onFinish re-enables it and restores the label.
                tvGetVerifyCode.isEnabled = false
                tvGetVerifyCode.text = "${time}s"
            }

            override fun onFinish() {
                tvGetVerifyCode.isEnabled = true
                tvGetVerifyCode.text = getString(R.string.login_get_verify_code)
            }
        })


        tvBindPhone.onClick{
            // The loading dialog is shown before the branch, so every branch that cannot send a
            // request must dismiss it itself.
            showLoadingDialog()
            when(loginType) {
                1 -> {      // qq登录
                    // The helper is an extension on the nullable openId. A null result means the
                    // QQ login data was unusable, which leads to a toast and dismissing the
                    // dialog. The lambda reads the phone and code at the moment of the click.
                    val qqThirdLoginParams = openId.doQqThirdLoginOperation(headImageUrl, nickname, qqGender) { openId, headUrl, nickName, gender->
                        mPresenter.requestQqBindPhoneLogin(openId, headUrl, nickName, this@BindPhoneActivity.getVerifyCode(), this@BindPhoneActivity.getPhone(), gender)
                    }
                    if (qqThirdLoginParams == null) {
                        ToastUtils.showShort("获取QQ登录信息异常，请退出页面重试尝试登录!")
                        dismissLoadingDialog()
                    }
                }
                2 -> {      // 微信登录
                    // Same pattern as the QQ branch, with the WeChat fields and the unionId and
                    // sex values added.
                    val weChatThirdLoginParams = openId.doWeChatThirdLoginOperation(weChatUnionId, headImageUrl,sex, nickname) { openId, unionId, headImgUrl, sex, nickName ->
                        mPresenter.requestWeChatBindPhoneLogin(openId, unionId, headImgUrl, sex, nickName, this@BindPhoneActivity.getVerifyCode(), this@BindPhoneActivity.getPhone())
                    }
                    if (weChatThirdLoginParams == null) {
                        ToastUtils.showShort("获取微信登录信息异常，请退出页面重试尝试登录!")
                        dismissLoadingDialog()
                    }
                }
                3 -> {
                    if (weChatScanAuthCode != null) {
                        // The !! depends on the null check just above. weChatScanAuthCode is a
                        // mutable property, so the compiler cannot smart-cast it.
                        mPresenter.requestWeChatScanBindPhoneLogin(weChatScanAuthCode!!, this@BindPhoneActivity.getVerifyCode(), this@BindPhoneActivity.getPhone())
                    }else {
                        ToastUtils.showShort("获取微信登录授权码失败，请退出页面重试尝试登录!")
                        dismissLoadingDialog()
                    }
                }
                else -> dismissLoadingDialog()
            }

        }
    }

    /**
     * 设置登录按钮可以操作
     */
    private fun TextView.setBtnEnable() {
        this.isEnabled = true
        // The enabled and disabled looks differ only in the enabled flag, the background drawable
        // and the text color.
        this.background = ContextCompat.getDrawable(this@BindPhoneActivity, R.drawable.corner_green_solid_3_radius_bg)
        this.setTextColor(ContextCompat.getColor(this@BindPhoneActivity, R.color.white))
    }

    /**
     * 设置登录按钮不可以操作
     */
    private fun TextView.setBtnUnable() {
        this.isEnabled = false
        this.background = ContextCompat.getDrawable(this@BindPhoneActivity, R.drawable.corner_light_grey_solid_3_radius_bg)
        this.setTextColor(ContextCompat.getColor(this@BindPhoneActivity, R.color.color_999999))
    }

    /**
     * The values are trimmed here, but the watcher's length checks count the untrimmed text,
     * including spaces.
     */
    override fun getPhone(): String = edtBindPhone.text.toString().trim()

    override fun getVerifyCode(): String = edtVerifyCode.text.toString().trim()

    override fun onVerifyCodeSent() {
        BindPhoneVerifyCodeCountDownUtils.start()
    }

    override fun showError(msg: String) {
        Toast.makeText(this@BindPhoneActivity, "$msg", Toast.LENGTH_SHORT).show()
    }

    override fun showLoadingDialog() {
        super.showLoadingDialog()
        // Calls both the base dialog and showLoading, and dismissLoadingDialog mirrors this with
        // hideLoading. Callers use the pair to keep them in step.
        showLoading()
    }

    override fun dismissLoadingDialog() {
        super.dismissLoadingDialog()
        hideLoading()
    }

    override fun onImLoginFinished() {
        // 保存登录状态
        SPUtils.getInstance().put("isLogin", true)
        // 结束获取验证码倒计时
        BindPhoneVerifyCodeCountDownUtils.end()

        // The list is read before any activity is finished or started in the branches below.
        val mListActivity: List<Activity> = ActivityUtils.getActivityList()
        // When MainActivity is already in the list, every other activity in it, this one included,
        // is finished. Otherwise MainActivity is started, then all the others finish.
        if (ActivityUtils.isActivityExistsInStack(MainActivity::class.java)) {   // 堆栈中有MainActivity
            for (item in mListActivity) {
                if (item !is MainActivity) {   // 移除其他的
                    ActivityUtils.finishActivity(item)
                }
            }
        }else { // 堆栈中没有
            startActivity<MainActivity>()
            ActivityUtils.finishAllActivities()
        }
        // 发送登录操作
        EventBus.getDefault().post(LoginOperationEventBusBean(1))
        // 结束获取验证码倒计时
        LoginVerifyCodeCountDownUtils.end()
        // 显示登录成功提示
        ToastUtils.showShort(getString(R.string.login_success))
    }

    override fun showLoginError(msg: String) {
        // The message is shown with a single leading space added.
        ToastUtils.showShort(" $msg")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the shared listener stops countdown ticks that arrive after destroy from
        // touching this activity's views.
        BindPhoneVerifyCodeCountDownUtils.mCountCallBackListener = null
    }
}
