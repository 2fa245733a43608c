package com.dravivan.boxcloud.ui.cloud_phone.live

import android.widget.TextView
import com.dravivan.boxcloud.R
import com.dravivan.boxcloud.utils.BoxPlayerUtils
import com.kotlin.baselibrary.ui.activity.BaseNoNetActivity

/**
 * The live push screen: shows whether pushing is on (extra "rtmp_push_switch") and the address
 * it pushes to ("rtmp_push_url"); back ends it. Turned on, it asks the playing session to push
 * (BoxPlayerUtils.startLive: the streaming SDK sends the stored address to the phone).
 */
class AcsRtmpPushActivity : BaseNoNetActivity() {

    override fun getLayoutId(): Int = R.layout.activity_acs_rtmp_push

    override fun initView() {
        super.initView()
        val on = intent.getBooleanExtra("rtmp_push_switch", false)
        findViewById<TextView>(R.id.tvPushState).setText(if (on) R.string.live_pushing else R.string.live_not_pushing)
        findViewById<TextView>(R.id.tvPushUrl).text = intent.getStringExtra("rtmp_push_url")
        if (on) BoxPlayerUtils.INSTANCE.startLive()
        findViewById<TextView>(R.id.tvStopPush).setOnClickListener { finish() }
    }
}
