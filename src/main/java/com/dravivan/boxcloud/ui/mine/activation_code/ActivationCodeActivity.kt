/*
 * Screen for entering an activation code. Opening it records an analytics event, and the back icon
 * closes it. When the trimmed input is non-empty, submit opens ActivationCodeDialog as an XPopup
 * that a back press or an outside touch dismisses.
 */
package com.dravivan.boxcloud.ui.mine.activation_code

import android.os.Bundle
import com.blankj.utilcode.util.LogUtils
import com.kotlin.baselibrary.ui.activity.BaseNoNetActivity
import com.dravivan.boxcloud.R
import com.dravivan.boxcloud.config.App
import com.dravivan.boxcloud.ui.mine.activation_code.widget.ActivationCodeDialog
import com.umeng.analytics.MobclickAgent
import helper.ActivityHelper
import kotlinx.android.synthetic.main.activity_activation_code.*
import org.jetbrains.anko.sdk27.coroutines.onClick
import com.lxj.xpopup.XPopup

/**
 * 激活码
 */
class ActivationCodeActivity : BaseNoNetActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_activation_code
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // ActivityHelper.beforeCreate runs before super.onCreate and afterCreate after it, so
        // together they bracket the base setup.
        ActivityHelper.beforeCreate(this)
        super.onCreate(savedInstanceState)
        ActivityHelper.afterCreate(this, false)
    }

    override fun initView() {
        super.initView()
        MobclickAgent.onEvent(App.mContext, "mine_menu_activation_code")
    }

    override fun initListener() {
        super.initListener()
        ivBack.onClick { finish() }
        tvSubmit.onClick {
            // Trimming turns whitespace-only input, such as three spaces, into an empty string
            // that stops at the check below.
            val inputCode = edtInputCode.text.toString().trim()
            if (inputCode.isEmpty()) {
                // Empty input is only written to the debug log, and no dialog opens.
                LogUtils.d("请输入激活码")
                return@onClick
            }
            XPopup.Builder(this@ActivationCodeActivity)
                .dismissOnBackPressed(true)
                .dismissOnTouchOutside(true)
                .asCustom(ActivationCodeDialog(this@ActivationCodeActivity))
                .show()
        }
    }

}
