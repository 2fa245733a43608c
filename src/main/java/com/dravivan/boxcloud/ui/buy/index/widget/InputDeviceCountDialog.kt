/*
 * Shows a centered popup that asks for a device count, prefilled with defaultValue, with a "n/3"
 * character counter beside the input. initPopupContent fills the field, puts the cursor at its
 * end, wires the cancel and confirm buttons to the listener, and then attaches a watcher that
 * keeps the counter current. Both buttons close the dialog.
 */
package com.dravivan.boxcloud.ui.buy.index.widget

import android.annotation.SuppressLint
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import com.lxj.xpopup.core.CenterPopupView
import com.dravivan.boxcloud.R
import org.jetbrains.anko.sdk27.coroutines.onClick

class InputDeviceCountDialog(
    context: Context,
    var defaultValue: String,
    private val mListener: DialogListener
) : CenterPopupView(context) {
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_input_device_count
    }

    override fun initPopupContent() {
        super.initPopupContent()
        findViewById<EditText>(R.id.edtInputDeviceCount).setText(defaultValue)
        // The cursor goes after the prefilled text, so typing appends to it.
        findViewById<EditText>(R.id.edtInputDeviceCount).setSelection(findViewById<EditText>(R.id.edtInputDeviceCount).text.length)
        // The counter shows the character count, so a default of "12" shows "2/3".
        findViewById<TextView>(R.id.tvCountInput).text = "${defaultValue.length}/3"
        //取消购买
        findViewById<TextView>(R.id.tvDialogCancel).onClick {
            mListener.cancel()
            dismiss()
        }
        //确定购买
        findViewById<TextView>(R.id.tvDialogConfirm).onClick {
            if (findViewById<EditText>(R.id.edtInputDeviceCount).text.toString().isNotEmpty()) {
                // An entry of "0" closes the dialog without calling confirm or cancel.
                if (findViewById<EditText>(R.id.edtInputDeviceCount).text.toString().toInt() != 0) {
                    // The listener gets the trimmed text, not the parsed number.
                    mListener.confirm(findViewById<EditText>(R.id.edtInputDeviceCount).text.toString().trim())
                }
            }
            dismiss()
        }
        // The watcher is added after the default text is set, so the counter is set from that text
        // above; later edits update it.
        findViewById<EditText>(R.id.edtInputDeviceCount).addTextChangedListener(object : TextWatcher {
            @SuppressLint("SetTextI18n")
            override fun afterTextChanged(s: Editable?) {
                val i = s?.length
                // Each edit recounts the characters, so "105" shows "3/3".
                findViewById<TextView>(R.id.tvCountInput).text = "${i}/3"
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
    }

    interface DialogListener {
        fun cancel()
        fun confirm(count: String?)
    }
}
