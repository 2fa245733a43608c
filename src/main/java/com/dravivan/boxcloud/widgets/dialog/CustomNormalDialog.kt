/*
 * Shows a centered popup with a title, a message and either a cancel/confirm pair or a single
 * confirm button, and reports the choice to a DialogListener. The chainable setters only store
 * optional overrides in fields. initPopupContent reads those fields when it binds the layout, so
 * the setters must be called before that runs to take effect. Each button click calls the listener
 * and then dismisses the popup.
 */
package com.dravivan.boxcloud.widgets.dialog

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.lxj.xpopup.core.CenterPopupView
import com.dravivan.boxcloud.R
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.textColor

class CustomNormalDialog(context: Context, private val title: String, private val content: String,
                         private val mListener: DialogListener) : CenterPopupView(context) {

    /**
     * Null leaves the layout's own text or color unchanged; see the let blocks in
     * initPopupContent.
     */
    private var cancelTitle: String? = null
    private var confirmTitle: String? = null
    private var confirmTitleColor: Int? = null
    private var cancelTitleColor: Int? = null
    /**
     * When true, the single-button row replaces the two-button row, so no visible button calls
     * cancel.
     */
    private var onlyShowConfirmBtn = false
    fun setCancelTitle(cancelTitle: String?): CustomNormalDialog {
        this.cancelTitle = cancelTitle
        return this
    }

    fun setConfirmTitle(confirmTitle: String?): CustomNormalDialog {
        this.confirmTitle = confirmTitle
        return this
    }

    fun setConfirmTitleColor(color: Int): CustomNormalDialog {
        confirmTitleColor = color
        return this
    }

    fun setCancelTitleColor(color: Int): CustomNormalDialog {
        cancelTitleColor = color
        return this
    }


    fun setOnlyShowConfirmBtn(onlyShowConfirmBtn: Boolean): CustomNormalDialog {
        this.onlyShowConfirmBtn = onlyShowConfirmBtn
        return this
    }

    interface DialogListener {
        fun cancel()
        fun confirm()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_custom_normal
    }

    override fun initPopupContent() {
        super.initPopupContent()
        findViewById<TextView>(R.id.tvDialogTitle).text = title
        findViewById<TextView>(R.id.tvDialogContent).text = content
        confirmTitle?.let {
            findViewById<TextView>(R.id.tvDialogConfirm).text = it
        }
        cancelTitle?.let {
            findViewById<TextView>(R.id.tvDialogCancel).text = it
        }

        confirmTitleColor?.let {
            findViewById<TextView>(R.id.tvDialogConfirm).textColor = it
        }
        cancelTitleColor?.let {
            findViewById<TextView>(R.id.tvDialogCancel).textColor = it
        }

        // The listener is called before dismiss. Both confirm buttons get the same handler, since
        // only one row is visible at a time.
        findViewById<TextView>(R.id.tvDialogCancel).onClick {
            mListener.cancel()
            dismiss()
        }
        findViewById<TextView>(R.id.tvDialogConfirm).onClick {
            mListener.confirm()
            dismiss()
        }

        findViewById<TextView>(R.id.tvOnlyDialogConfirm).onClick {
            mListener.confirm()
            dismiss()
        }

        // Both branches set both rows, so exactly one row shows whatever the layout's default
        // visibility is.
        if (onlyShowConfirmBtn) {
            findViewById<LinearLayout>(R.id.llCancelAndConfirm).visibility = View.GONE
            findViewById<LinearLayout>(R.id.llOnlyConfirm).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.llCancelAndConfirm).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.llOnlyConfirm).visibility = View.GONE
        }

    }
}
