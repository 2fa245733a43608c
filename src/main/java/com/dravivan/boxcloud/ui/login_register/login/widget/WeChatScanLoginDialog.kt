/*
 * Centered popup that shows a barcode image from the bytes given at construction, with a close
 * icon that dismisses it. Every dismissal passes through onDismiss, which notifies the optional
 * listener before the base cleanup runs.
 */
package com.dravivan.boxcloud.ui.login_register.login.widget

import android.content.Context
import android.widget.ImageView
import android.widget.TextView

import com.lxj.xpopup.core.CenterPopupView
import com.dravivan.boxcloud.R
import com.dravivan.boxcloud.utils.glide.GlideUtil

import org.jetbrains.anko.sdk27.coroutines.onClick

class WeChatScanLoginDialog(context: Context, var barcode: ByteArray?) : CenterPopupView(context) {

    private var mClickListener: ClickListener? = null

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_we_chat_scan_login_dialog
    }

    /**
     * Returns this so calls can be chained.
     */
    fun setClickListener(listener: ClickListener): WeChatScanLoginDialog {
        this.mClickListener = listener
        return this
    }

    override fun initPopupContent() {
        super.initPopupContent()
        findViewById<ImageView>(R.id.ivClose).onClick {
            dismiss()
        }
        GlideUtil.showImage(barcode, findViewById(R.id.ivWeChatLoginBarCode))
    }

    override fun onDismiss() {
        mClickListener?.dismissClick()
        super.onDismiss()
    }

    /**
     * Writes the text into tvTip at call time instead of storing it for initPopupContent, and
     * returns this for chaining.
     */
    fun setTip(tip: String): WeChatScanLoginDialog {
        val tvTip = findViewById<TextView>(R.id.tvTip)
        tvTip.text = tip
        return this
    }

    interface ClickListener {
        fun dismissClick()
    }
}
