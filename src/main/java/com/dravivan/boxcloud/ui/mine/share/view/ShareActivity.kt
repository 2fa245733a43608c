package com.dravivan.boxcloud.ui.mine.share.view

import com.dravivan.boxcloud.R
import com.dravivan.boxcloud.ui.mine.share.widget.ShareBottomDialog
import com.kotlin.baselibrary.ui.activity.BaseNoNetActivity
import com.lxj.xpopup.XPopup
import kotlinx.android.synthetic.main.activity_share.*
import org.jetbrains.anko.sdk27.coroutines.onClick

/** 分享有礼: sharing the app's link to WeChat or QQ, from the share sheet. */
class ShareActivity : BaseNoNetActivity() {

    override fun getLayoutId() = R.layout.activity_share

    override fun initListener() {
        super.initListener()
        ivBack.onClick { finish() }
        tvShare.onClick { XPopup.Builder(this@ShareActivity).asCustom(ShareBottomDialog(this@ShareActivity)).show() }
    }
}
