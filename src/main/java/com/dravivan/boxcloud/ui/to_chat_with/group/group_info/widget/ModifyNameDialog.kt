/*
 * Shows a centered popup for editing a name, with a length cap and a live character counter.
 * Callers chain setClickListener and setData before it is shown, because initPopupContent reads
 * title, inputValue and inputLimitLength once while building the views; changes made after that
 * are not applied. Confirm trims the text, refuses blank input with a toast and keeps the popup
 * open, or else hands the name to the listener and dismisses. Cancel notifies the listener and
 * dismisses.
 */
package com.dravivan.boxcloud.ui.to_chat_with.group.group_info.widget

import android.annotation.SuppressLint
import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import com.lxj.xpopup.core.CenterPopupView
import com.dravivan.boxcloud.R
import com.blankj.utilcode.util.ToastUtils
import org.jetbrains.anko.sdk27.coroutines.onClick

class ModifyNameDialog(context: Context) : CenterPopupView(context) {


    private var title :String? = null
    private var inputValue :String? = null
    //最大输入长度
    private var inputLimitLength : Int = 10

    /**
     * Optional; if it is never set, both buttons only dismiss the popup.
     */
    private var mListener: DialogListener? = null

    interface DialogListener {
        fun confirm(name: String)
        fun cancel()

    }

    fun setClickListener(mListener: DialogListener) :ModifyNameDialog{
        this.mListener = mListener
        return this
    }

    /**
     * inputLimitLength is both the filter's maximum and the counter's denominator, so a limit of
     * 10 with no value shows "0/10".
     */
    fun setData(inputValue :String?,inputLimitLength: Int,title :String) :ModifyNameDialog{
        this.inputValue = inputValue
        this.inputLimitLength = inputLimitLength
        this.title = title
        return this
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_modify_name
    }

    @SuppressLint("SetTextI18n")
    override fun initPopupContent() {
        super.initPopupContent()
        // The filter goes on before setText below, so a prefilled value longer than the limit is
        // cut as well.
        findViewById<EditText>(R.id.edtInputCloudName).filters = arrayOf(InputFilter.LengthFilter(inputLimitLength))
        findViewById<TextView>(R.id.tvModifyNameTitle).text = title
        findViewById<TextView>(R.id.tvDialogCancel).onClick {
            mListener?.cancel()
            dismiss()
        }
        if (inputValue != null) {
            findViewById<EditText>(R.id.edtInputCloudName).setText(inputValue)
            // the filter may have cut the value to the limit: the cursor and count follow the text shown
            val shown = findViewById<EditText>(R.id.edtInputCloudName).length()
            findViewById<EditText>(R.id.edtInputCloudName).setSelection(shown)
            findViewById<TextView>(R.id.tvCountInput).text = "$shown/$inputLimitLength"
        }else{
            findViewById<TextView>(R.id.tvCountInput).text = "0/$inputLimitLength"
        }

        findViewById<TextView>(R.id.tvDialogConfirm).onClick {
            val inputValueNow = findViewById<EditText>(R.id.edtInputCloudName).text.toString().trim()
            // Whitespace-only input trims to empty, so "   " is refused here.
            if (inputValueNow.isEmpty()) {
                ToastUtils.showShort("更改名称不能为空!")
                return@onClick
            }
            mListener?.confirm(findViewById<EditText>(R.id.edtInputCloudName).text.toString().trim())
            dismiss()
        }

        // The watcher is attached after the prefill, so setText does not fire it; that is why the
        // counter is set by hand above.
        findViewById<EditText>(R.id.edtInputCloudName).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            @SuppressLint("SetTextI18n")
            override fun afterTextChanged(s: Editable?) {
                // Counts the untrimmed text, so "ab " shows 3 against the limit.
                val inputNow = s?.length
                findViewById<TextView>(R.id.tvCountInput).text = "$inputNow/$inputLimitLength"
            }
        })
    }


}
