/*
 * Shows the settings screen: the app version, a check-for-update row, a hidden debug toggle and a
 * logout button. The "sqClientDebug" flag in SPUtils decides whether the version text carries a
 * "(debug)" suffix. Tapping the version row three times asks the presenter to authorise enabling
 * logs. openLog flips that flag and then ends the process, so the new value only takes effect on
 * the next launch. Logout signs out of TUIKit, broadcasts the change over EventBus, clears stored
 * user data and closes the screen.
 */
package com.dravivan.boxcloud.ui.mine.settings.view

import android.annotation.SuppressLint
import android.os.Process
import android.view.View
import com.kotlin.baselibrary.ui.activity.BaseActivity
import com.dravivan.boxcloud.R
import com.dravivan.boxcloud.bean.LoginOperationEventBusBean
import com.dravivan.boxcloud.config.App
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.dravivan.boxcloud.utils.LoginOperationUtils
import com.tencent.qcloud.tim.uikit.TUIKit
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack
import com.umeng.analytics.MobclickAgent
import com.dravivan.boxcloud.contract.SettingsContract
import com.dravivan.boxcloud.ui.mine.settings.presenter.SettingsPresenter
import kotlinx.android.synthetic.main.activity_settings.*
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.sdk27.coroutines.onClick

/**
 *@Description: 设置页
 *
 */
class SettingsActivity : BaseActivity<SettingsPresenter>(), SettingsContract.View {

    /**
     * Only logs the outcome of the TUIKit sign-out; local cleanup in loginOut goes ahead whether
     * this reports success or error.
     */
    class LogoutCallback : IUIKitCallBack {
        override fun onSuccess(data: Any?) {
            LogUtils.d("myLog", "logout onSuccess")
        }

        override fun onError(module: String?, errCode: Int, errMsg: String?) {
            LogUtils.d("myLog", "logout err code = $errCode, desc = $errMsg")
        }
    }

    override fun createPresenter() = SettingsPresenter(this, this)

    override fun getLayoutId() = R.layout.activity_settings

    @SuppressLint("SetTextI18n")
    override fun initView() {
        super.initView()
        // A missing key counts as false, so a fresh install shows the plain version text.
        if (SPUtils.getInstance().getBoolean("sqClientDebug", false)) {
            tvCurrentVersion.text = "v" + AppUtils.getAppVersionName() + " (debug)"//显示版本信息
        } else {
            tvCurrentVersion.text = "v" + AppUtils.getAppVersionName()//显示版本信息
        }
    }

    override fun onResume() {
        super.onResume()
        // Re-checked on every resume so the button follows login changes made on other screens; a
        // missing "isLogin" key hides it.
        tvLoginOut.visibility = if (!SPUtils.getInstance().getBoolean("isLogin", false)) {
            View.GONE
        } else {
            View.VISIBLE //显示退出登录按钮
        }
    }

    /**
     * 切换debug 模式，对应展示版本调整，随后退出app
     */
    @SuppressLint("SetTextI18n")
    override fun openLog() {
        // Read, invert, then read again: a stored false becomes true, so nowIsOpen is true and the
        // "opened" toast is shown.
        val preIsOpen = SPUtils.getInstance().getBoolean("sqClientDebug", false)
        SPUtils.getInstance().put("sqClientDebug", !preIsOpen)//切换
        val nowIsOpen = SPUtils.getInstance().getBoolean("sqClientDebug", false)
        if (nowIsOpen) {
            ToastUtils.showShort("打开调试,已退出app请重新进入")
        } else {
            ToastUtils.showShort("关闭调试,已退出app请重新进入")
        }

        if (nowIsOpen) {
            tvCurrentVersion.text =
                StringUtils.getString(R.string.current_version) + "：v" + AppUtils.getAppVersionName() + " (debug)"//显示版本信息
        } else {
            tvCurrentVersion.text =
                StringUtils.getString(R.string.current_version) + "：v" + AppUtils.getAppVersionName()//显示版本信息
        }
        // The 500 ms delay gives the toast and the updated text a moment on screen before the
        // process is killed.
        GlobalScope.launch {
            delay(500)
            Process.killProcess(Process.myPid());
            AppUtils.exitApp()
        }
    }

    override fun initListener() {
        super.initListener()

        // Only the third click in a row fires onTriggerClick; earlier clicks do nothing.
        llCurrentVersion.setOnClickListener(object : ClickUtils.OnMultiClickListener(3) {
            override fun onBeforeTriggerClick(v: View?, count: Int) {
            }

            override fun onTriggerClick(v: View?) {
                //请求开启调试日志
                mPresenter.requestAuthOpenLog()
            }
        })

        llCheckUpdate.onClick {
            //直接调用请求版本更新
            mPresenter.checkUpdate()
            MobclickAgent.onEvent(App.mContext, "mine_menu_check_update")
        }
        // loginOut runs before finish so its state changes and event happen while the activity
        // still exists.
        tvLoginOut.onClick {
            loginOut()
            finish()
        }
    }

    //退出登录
    private fun loginOut() {
        // The sign-out result arrives later through the callback; the steps below do not wait for
        // it.
        TUIKit.logout(LogoutCallback())
        EventBus.getDefault().post(LoginOperationEventBusBean(2))// 通知退出登录
        LoginOperationUtils.clearUserInfo() //清除用户登录信息
        tvLoginOut.visibility = View.GONE //隐藏退出登录按钮
        MobclickAgent.onEvent(App.mContext, "mine_exit_login")
    }
}
