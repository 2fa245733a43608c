/*
 * Lets the user edit a live-stream push address, store it in SPUtils under live_address, and open
 * the push screen with it. initView fills the field from the stored address, or from
 * CommonConfig.default_live_address when the stored value is empty. Reset puts the default into
 * both the field and storage and stores IS_NEED_RTMP as true. Start saves the trimmed field text
 * and passes rtmp_push_switch and rtmp_push_url to AcsRtmpPushActivity.
 */
package com.dravivan.boxcloud.ui.cloud_phone.live

import android.os.Bundle
import com.kotlin.baselibrary.ui.activity.BaseNoNetActivity
import com.dravivan.boxcloud.R
import com.dravivan.boxcloud.config.CommonConfig
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import kotlinx.android.synthetic.main.activity_live_setting.*
import org.jetbrains.anko.sdk27.coroutines.onClick

class LiveSettingActivity : BaseNoNetActivity() {

    override fun getLayoutId(): Int = R.layout.activity_live_setting

    override fun initView() {
        super.initView()
        val liveAddress = SPUtils.getInstance().getString("live_address")

        if (liveAddress.isEmpty()) {
            edtLiveAdd.setText(CommonConfig.default_live_address)
        } else {
            edtLiveAdd.setText(SPUtils.getInstance().getString("live_address"))
        }
    }

    override fun initListener() {
        super.initListener()
        // Leaving this way does not save what was typed.
        mBackIv.onClick {
            finish()
        }

        tvResetDefaultSetting.onClick {
            edtLiveAdd.setText(CommonConfig.default_live_address)
            // Puts the cursor after the restored text.
            edtLiveAdd.setSelection(edtLiveAdd.text.length)
            SPUtils.getInstance().put("live_address", CommonConfig.default_live_address)
            SPUtils.getInstance().put("IS_NEED_RTMP", true)
            ToastUtils.showShort("重置成功")
        }


        sptStartLiving.onClick {
            // The field is only checked for being non-blank, then stored as live_address.
            // rtmp_push_url comes from the stored live_address, or from the default when that is empty.
            val url = edtLiveAdd.text.toString().trim()
            // Input made only of whitespace is rejected as well, since the text is trimmed first.
            if (url.isEmpty()) {
                ToastUtils.showShort("推流地址不能为空!")
                return@onClick
            }
            SPUtils.getInstance().put("live_address", url)

            val pushSetting = Bundle()
            pushSetting.putBoolean("rtmp_push_switch", true)

            val liveAddress = SPUtils.getInstance().getString("live_address")
            if (liveAddress.isEmpty()) {
                pushSetting.putString("rtmp_push_url", CommonConfig.default_live_address)
            } else {
                pushSetting.putString("rtmp_push_url", SPUtils.getInstance().getString("live_address"))
            }

            // The Bundle is handed over as the started activity's extras.
            ActivityUtils.startActivity(pushSetting, AcsRtmpPushActivity::class.java)
        }
    }
}
