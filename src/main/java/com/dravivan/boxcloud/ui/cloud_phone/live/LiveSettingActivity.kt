package com.dravivan.boxcloud.ui.cloud_phone.live

import android.os.Bundle
import com.kotlin.baselibrary.ui.activity.BaseNoNetActivity
import com.dravivan.boxcloud.R
import com.dravivan.boxcloud.config.CommonConfig
import k4.a
import k4.e1_2
import k4.u0_2
import kotlinx.android.synthetic.main.activity_live_setting.*
import org.jetbrains.anko.sdk27.coroutines.onClick

class LiveSettingActivity : BaseNoNetActivity() {

    override fun getLayoutId(): Int = R.layout.activity_live_setting

    override fun initView() {
        super.initView()
        // An empty stored address falls back to the default.
        val liveAddress = u0_2.c().f("live_address")

        if (liveAddress.isEmpty()) {
            edtLiveAdd.setText(CommonConfig.default_live_address)
        } else {
            edtLiveAdd.setText(u0_2.c().f("live_address"))
        }
    }

    override fun initListener() {
        super.initListener()
        mBackIv.onClick {
            finish()
        }

        tvResetDefaultSetting.onClick {
            edtLiveAdd.setText(CommonConfig.default_live_address)
            edtLiveAdd.setSelection(edtLiveAdd.text.length)
            u0_2.c().b("live_address", CommonConfig.default_live_address)
            // Resetting also stores IS_NEED_RTMP as true.
            u0_2.c().b("IS_NEED_RTMP", true)
            e1_2.b("重置成功")
        }


        sptStartLiving.onClick {
            // The field is only checked for being non-blank. rtmp_push_url comes from the stored
            // live_address, or from the default when that is empty.
            val url = edtLiveAdd.text.toString().trim()
            if (url.isEmpty()) {
                e1_2.b("推流地址不能为空!")
                return@onClick
            }

            val pushSetting = Bundle()
            pushSetting.putBoolean("rtmp_push_switch", true)

            val liveAddress = u0_2.c().f("live_address")
            if (liveAddress.isEmpty()) {
                pushSetting.putString("rtmp_push_url", CommonConfig.default_live_address)
            } else {
                pushSetting.putString("rtmp_push_url", u0_2.c().f("live_address"))
            }

            a.a(pushSetting, AcsRtmpPushActivity::class.java)
        }
    }
}
