package com.dravivan.boxcloud.ui.mine.person_center

import android.annotation.SuppressLint
import com.kotlin.baselibrary.ui.fragment.BaseNoNetFragment
import com.dravivan.boxcloud.R
import com.dravivan.boxcloud.ui.login_register.login.view.LoginActivity
import com.dravivan.boxcloud.ui.mine.about_us.AboutUsActivity
import com.dravivan.boxcloud.ui.mine.activation_code.ActivationCodeActivity
import com.dravivan.boxcloud.ui.mine.contract_customer.ContractCustomerActivity
import com.dravivan.boxcloud.ui.mine.feedback.view.FeedbackActivity
import com.dravivan.boxcloud.ui.mine.message_center.view.MessageCenterActivity
import com.dravivan.boxcloud.ui.mine.use_help.view.UseHelpActivity
import com.dravivan.boxcloud.utils.MsgCenterUnreadMsgUtils
import kotlinx.android.synthetic.main.fragment_person_center.*
import com.blankj.utilcode.util.SPUtils
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.sdk27.coroutines.onClick

/**
 * Function:我的-主界面
 */
class PersonCenterFragment : BaseNoNetFragment() {

    //是否登录
    private var isLogin: Boolean = false

    /** A count that came before this page's view: shown once the view is made. */
    private var pendingUnReadMsgCount: Int? = null

    override fun getLayoutId(): Int = R.layout.fragment_person_center

    @SuppressLint("SetTextI18n")
    override fun initView() {
        super.initView()
        pendingUnReadMsgCount?.let { getUnReadMsgCount(it) }
    }

    override fun initListener() {
        super.initListener()

        //消息中心
        llMsgCenter.onClick {
            // Reads the flag again on each click, so a login or logout while this fragment stays
            // resumed still picks the right screen; a missing key counts as logged out.
            isLogin = SPUtils.getInstance().getBoolean("isLogin", false)
            if (!isLogin) {
                //未登录
                requireActivity().startActivity<LoginActivity>()
            } else {
                requireActivity().startActivity<MessageCenterActivity>()
            }
        }
        //使用帮助
        llUseHelp.onClick {
            isLogin = SPUtils.getInstance().getBoolean("isLogin", false)
            if (!isLogin) {
                //未登录
                requireActivity().startActivity<LoginActivity>()
            } else {
                requireActivity().startActivity<UseHelpActivity>()
            }
        }
        //关于我们
        llAboutUs.onClick {
            // About Us and Contact Customer open without any login check, unlike the other
            // entries.
            requireActivity().startActivity<AboutUsActivity>()
        }
        //联系客服
        llContractCustom.onClick {
            requireActivity().startActivity<ContractCustomerActivity>()
        }
        //意见反馈
        llFeedback.onClick {
            isLogin = SPUtils.getInstance().getBoolean("isLogin", false)
            if (!isLogin) {
                //未登录
                requireActivity().startActivity<LoginActivity>()
            } else {
                requireActivity().startActivity<FeedbackActivity>()
            }
        }
        //激活码使用
        llActivationCodeUse.onClick {
            isLogin = SPUtils.getInstance().getBoolean("isLogin", false)
            if (!isLogin) {
                //未登录
                requireActivity().startActivity<LoginActivity>()
            } else {
                requireActivity().startActivity<ActivationCodeActivity>()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Refreshes the cached flag when returning here, for example back from LoginActivity;
        // defaults to false if the key was never written.
        isLogin = SPUtils.getInstance().getBoolean("isLogin", false)
    }

    /**
     * 可能未登录
     * 未登录的时候不需要更新未读消息数
     */
    fun getUnReadMsgCount(count: Int) {
        // Shows the badge only once an isLogin entry has been stored, whatever its value; no key
        // means the count is ignored.
        if (SPUtils.getInstance().contains("isLogin")) {
            pendingUnReadMsgCount = if (view == null) count else null
            if (view != null) MsgCenterUnreadMsgUtils.show(tvUnReadMsgCount, count)
        }
    }
}
