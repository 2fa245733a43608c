/*
 * Shows a centered popup for editing a friend's remark. It pre-fills the input with the current
 * remark, keeps an "n/10" length counter in step with typing, and reports either the trimmed text
 * or a cancel through DialogListener before closing. XPopup inflates the layout from
 * getImplLayoutId, then calls initPopupContent to wire the views.
 */
package com.dravivan.boxcloud.ui.to_chat_with.contact.widget

import android.annotation.SuppressLint
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import com.lxj.xpopup.core.CenterPopupView
import com.dravivan.boxcloud.R
import org.jetbrains.anko.sdk27.coroutines.onClick

class SetImFriendRemarkDialog(
    context: Context,
    private val remark: String,
    private val mListener: DialogListener
) : CenterPopupView(context) {

    /**
     * The layout must contain every view id that initPopupContent looks up.
     */
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_set_friend_remark
    }

    override fun initPopupContent() {
        super.initPopupContent()

        if (remark.isNotEmpty()) {
            findViewById<EditText>(R.id.edtInputCloudName).setText(remark)
            // Puts the cursor after the prefilled text; for "Alice" it lands at index 5 and the
            // counter reads 5/10.
            findViewById<EditText>(R.id.edtInputCloudName).setSelection(remark.length)
            findViewById<TextView>(R.id.tvCountInput).text = "${remark.length}/10"
        }

        findViewById<TextView>(R.id.tvDialogCancel).onClick {
            mListener.cancel()
            dismiss()
        }

        findViewById<TextView>(R.id.tvDialogConfirm).onClick {
            // The text is trimmed, so "  Bob " arrives as "Bob", while the counter shows the
            // untrimmed length.
            mListener.confirm(
                findViewById<EditText>(R.id.edtInputCloudName).text.toString().trim()
            )
            dismiss()
        }

        findViewById<EditText>(R.id.edtInputCloudName).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            @SuppressLint("SetTextI18n")
            override fun afterTextChanged(s: Editable?) {
                // Recomputed from the whole text after each edit, so pastes and deletions also
                // update it.
                findViewById<TextView>(R.id.tvCountInput).text = "${s?.length}/10"
            }

        })
    }

    /**
     * Both callbacks run before dismiss(); confirm may receive an empty string.
     */
    interface DialogListener {
        fun cancel()
        fun confirm(name: String?)
    }
}
