/*
 * Shows a centered popup inflated from the activation-code layout whose confirm view simply
 * dismisses it.
 */
package com.dravivan.boxcloud.ui.mine.activation_code.widget

import android.content.Context
import android.widget.TextView
import com.dravivan.boxcloud.R
import org.jetbrains.anko.sdk27.coroutines.onClick

class ActivationCodeDialog(context: Context) : com.lxj.xpopup.core.CenterPopupView(context) {
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_activation_code_layout
    }

    override fun initPopupContent() {
        super.initPopupContent()
        //  确定按钮 事件
        val tvConfirm = findViewById<TextView>(R.id.tvConfirm)
        tvConfirm.onClick {
            // Qualified because inside the Anko coroutine click lambda a bare this is the
            // coroutine scope, not the popup.
            this@ActivationCodeDialog.dismiss()
        }
    }
}
