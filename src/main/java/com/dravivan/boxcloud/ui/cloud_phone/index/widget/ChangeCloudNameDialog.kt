/*
 * A centered popup asks for a new cloud name and reports back through DialogListener. Cancel calls
 * cancel() and then dismisses. Confirm passes the trimmed text to confirm() and dismisses only
 * when that text is non-empty. A text watcher keeps a "length/7" counter in step with the field.
 */
package com.dravivan.boxcloud.ui.cloud_phone.index.widget

import android.annotation.SuppressLint
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import com.lxj.xpopup.core.CenterPopupView
import com.dravivan.boxcloud.R
import kotlinx.android.synthetic.main.dialog_chang_cloud_name.view.*
import com.blankj.utilcode.util.ToastUtils
import org.jetbrains.anko.sdk27.coroutines.onClick

class ChangeCloudNameDialog(
    context: Context,
    private val mListener: DialogListener,
) : CenterPopupView(context){

    override fun getImplLayoutId() = R.layout.dialog_chang_cloud_name

    override fun initPopupContent() {
        super.initPopupContent()

        tvDialogCancel.onClick {
            mListener.cancel()
            dismiss()
        }

        tvDialogConfirm.onClick {
            //获取edittext的text
            val inputValue = edtInputCloudName.text.toString().trim()
            // Input of only spaces trims to empty, so the toast shows and the dialog stays open
            // without calling the listener.
            if (inputValue.isEmpty()) {
                ToastUtils.showShort("更改名称不能为空!")
            } else {
                mListener.confirm(edtInputCloudName.text.toString().trim())
                dismiss()
            }
        }

        edtInputCloudName.addTextChangedListener(object : TextWatcher{
            @SuppressLint("SetTextI18n")
            override fun afterTextChanged(s: Editable?) {
                val length = s?.length
                // The count uses the untrimmed length, so "ab c" shows "4/7". Nothing here stops
                // input beyond 7.
                tvCountInput.text = "${length}/7"
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })

    }


    interface DialogListener{
        fun confirm(name:String)
        fun cancel()
    }

}
