/*
 * Contact-support screen offering phone, WeChat, QQ group and official-account entries. Each of
 * the first three rows opens a CustomNormalDialog through XPopup and acts only in confirm(), while
 * cancel() does nothing. The phone number, WeChat id and QQ group number are read from this
 * screen's TextViews when confirm runs, not when the listener is set up, so the displayed text is
 * what gets dialed, copied or opened. The QQ row checks for the QQ app before showing its dialog,
 * and the official-account image copies a fixed string without any dialog. Umeng events are logged
 * on screen entry and on each confirmed action, but not for the official-account copy.
 */
package com.dravivan.boxcloud.ui.mine.contract_customer

import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.IntentUtils
import com.blankj.utilcode.util.PhoneUtils
import com.blankj.utilcode.util.ToastUtils
import com.kotlin.baselibrary.ui.activity.BaseNoNetActivity
import com.dravivan.boxcloud.R
import com.dravivan.boxcloud.config.App
import com.dravivan.boxcloud.widgets.dialog.CustomNormalDialog
import com.umeng.analytics.MobclickAgent
import com.lxj.xpopup.XPopup
import org.jetbrains.anko.sdk27.coroutines.onClick

class ContractCustomerActivity : BaseNoNetActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_contract_customer
    }

    override fun initData() {
        super.initData()
        // Logged once per screen setup, separately from the per-action events fired on confirm.
        MobclickAgent.onEvent(App.mContext, "mine_menu_contract_custom")
    }

    override fun initListener() {
        super.initListener()

        // 通过电话联系
        val llContractCustomByPhone = findViewById<LinearLayout>(R.id.llContractCustomByPhone)
        llContractCustomByPhone.onClick {
            XPopup.Builder(this@ContractCustomerActivity).asCustom(
                CustomNormalDialog(
                    this@ContractCustomerActivity,
                    getString(R.string.warm_tip),
                    getString(R.string.dialog_is_call_custom_phone),
                    object :
                        CustomNormalDialog.DialogListener {
                        override fun confirm() {
                            MobclickAgent.onEvent(App.mContext, "contract_custom_phone")
                            val tvCustomPhoneNum =
                                findViewById<TextView>(R.id.tvCustomPhoneNum)
                            // Trimmed so spaces or line breaks around the number in the layout
                            // text do not reach the dialer.
                            val phoneNum =
                                tvCustomPhoneNum.text.toString().trim()
                            // PhoneUtils.dial is expected to open the dialer with the number
                            // filled in, leaving the user to place the call.
                            PhoneUtils.dial(phoneNum)
                        }

                        override fun cancel() {}
                    })
            ).show()
        }

        // 添加微信
        val llContractCustomByWeChat = findViewById<LinearLayout>(R.id.llContractCustomByWeChat)
        llContractCustomByWeChat.onClick {
            XPopup.Builder(this@ContractCustomerActivity).asCustom(
                CustomNormalDialog(
                    this@ContractCustomerActivity,
                    getString(R.string.warm_tip),
                    getString(R.string.dialog_is_call_custom_we_chat),
                    object :
                        CustomNormalDialog.DialogListener {
                        override fun confirm() {
                            val cm = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                            val tvCustomWeChatNum =
                                findViewById<TextView>(R.id.tvCustomWeChatNum)
                            val weChatNum =
                                tvCustomWeChatNum.text.toString().trim()
                            val mClipData = ClipData.newPlainText("Label", weChatNum)
                            // Kotlin property syntax for setPrimaryClip, which replaces whatever
                            // the clipboard held.
                            cm.primaryClip = mClipData
                            ToastUtils.showShort("复制成功")
                            // Unlike the phone and QQ paths, this event is sent after the action
                            // completes.
                            MobclickAgent.onEvent(App.mContext, "contract_custom_we_chat")
                        }

                        override fun cancel() {}
                    }).setConfirmTitle("复制微信客服账号")
            ).show()
        }

        // 加入qq群
        val llContractCustomByQqGroup = findViewById<LinearLayout>(R.id.llContractCustomByQqGroup)
        llContractCustomByQqGroup.onClick {
            // Checked before any dialog appears, so a device without QQ gets only a toast and no
            // confirmation prompt.
            if (!checkApkInstalled()) {
                ToastUtils.showShort("请先安装qq客户端")
                return@onClick
            }

            XPopup.Builder(this@ContractCustomerActivity).asCustom(
                CustomNormalDialog(
                    this@ContractCustomerActivity,
                    getString(R.string.warm_tip),
                    getString(R.string.dialog_is_open_custom_qq_group),
                    object :
                        CustomNormalDialog.DialogListener {
                        override fun confirm() {
                            MobclickAgent.onEvent(App.mContext, "contract_custom_qq")
                            val tvCustomQqGroupNum =
                                findViewById<TextView>(R.id.tvCustomQqGroupNum)
                            val qqGroupNum =
                                tvCustomQqGroupNum.text.toString().trim()
                            openQQGroup(this@ContractCustomerActivity, qqGroupNum)
                        }

                        override fun cancel() {}
                    })
            ).show()
        }

        // 微信公众号
        val ivWeChatOfficialAccount =
            findViewById<ImageView>(R.id.ivWeChatOfficialAccount)
        ivWeChatOfficialAccount.onClick {
            // 复制官方微信公众号账号
            val cm = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // A hard-coded account name is copied here, so changing it means editing this literal
            // rather than a layout view.
            val mClipData = ClipData.newPlainText("Label", "示例公众号")
            cm.primaryClip = mClipData
            ToastUtils.showShort(getString(R.string.custom_we_chat_official_account_copy_tip))
        }

    }

    // 判断QQ是否安装
    private fun checkApkInstalled(): Boolean {
        // A null launch intent means the QQ package is missing or has no launcher activity, and
        // both cases count as not installed.
        val packageInfo = IntentUtils.getLaunchAppIntent("com.tencent.mobileqq")
        return (packageInfo != null)
    }

    /**
     * Returns true once startActivity returns without ActivityNotFoundException, and false when no
     * app handles the URI; the caller here discards the result.
     */
    fun openQQGroup(context: Context, group: String): Boolean {
        var flag = false
        try {
            // The group number becomes the uin parameter, and card_type=group makes QQ show a
            // group card, e.g. group 123456 yields uin=123456.
            val url =
                "mqqapi://card/show_pslcard?src_type=internal&version=1&uin=$group&card_type=group&source=qrcode"
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            context.startActivity(intent)
            flag = true
        } catch (e: ActivityNotFoundException) {
            flag = false
        }

        return flag
    }
}
