/*
 * Shows the outcome of a payment and then clears the activity stack. initData reads a boolean
 * "payResult" extra and picks the icon, tip text and button image for success or failure. The
 * button's handler in initListener checks whether an AcsPlayerActivity is in the stack. If one is,
 * it keeps only player and main screens; if not, it starts MainActivity and finishes all
 * activities.
 */
package com.dravivan.boxcloud.ui.buy.order_pay.view

import android.view.KeyEvent
import com.kotlin.baselibrary.ui.activity.BaseNoNetActivity
import com.dravivan.boxcloud.R
import com.dravivan.boxcloud.ui.nav_main.view.MainActivity
import kotlinx.android.synthetic.main.activity_pay_result.*
import com.ixdevia.client.player.AcsPlayerActivity
import com.blankj.utilcode.util.ActivityUtils as ActivityStack
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

class PayResultActivity: BaseNoNetActivity() {
    /**
     * This stays null when the intent has no extras, and then the views keep their layout
     * defaults. If extras exist but lack the key, getBoolean yields false, so the failure look is
     * shown.
     */
    private var payResult: Boolean? = null



    override fun getLayoutId(): Int {
        return R.layout.activity_pay_result
    }

    override fun initData() {
        super.initData()
        mTitleTv.text = getString(R.string.pay_result_title)
        intent?.let {
            it.extras?.let { extras ->
                payResult = extras.getBoolean("payResult")
            }
        }
        payResult?.let {
            when(it) {
                true -> {
                    ivPayResult.setImageResource(R.mipmap.v2_pay_success_icon)
                    tvPayResultTip.text = getString(R.string.pay_success)
                    ivPayResultBtn.setImageResource(R.mipmap.v2_pay_success_button)
                }
                false -> {
                    ivPayResult.setImageResource(R.mipmap.v2_pay_failed_icon)
                    tvPayResultTip.text = getString(R.string.pay_failure)
                    ivPayResultBtn.setImageResource(R.mipmap.v2_pay_failed_button)
                }
            }
        }
    }

    override fun initListener() {
        super.initListener()
        ivPayResultBtn.onClick {
            val mListActivity = ActivityStack.getActivityList()
            if (ActivityStack.isActivityExistsInStack(AcsPlayerActivity::class.java)) {
                for (activity in mListActivity) {
                    // Every other activity is finished, this result screen included. For a stack
                    // of Main, Player, Order and PayResult, only Main and Player remain.
                    if (activity !is AcsPlayerActivity && activity !is MainActivity) {
                        ActivityStack.finishActivity(activity)
                    }
                }
            } else {
                startActivity<MainActivity>()
                ActivityStack.finishAllActivities()
            }
        }
    }

    // Consumes every key press so the result page cannot be left with the back key.
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return true
    }
}
