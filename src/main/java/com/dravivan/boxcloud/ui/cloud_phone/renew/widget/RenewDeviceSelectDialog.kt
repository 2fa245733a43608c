package com.dravivan.boxcloud.ui.cloud_phone.renew.widget

import android.content.Context
import android.widget.ArrayAdapter
import android.widget.ListView
import com.dravivan.boxcloud.R
import com.dravivan.boxcloud.ui.cloud_phone.renew.model.bean.RenewDeviceSelectBean
import com.lxj.xpopup.core.CenterPopupView

/** Lists the account's devices; picking one tells its position and closes. */
class RenewDeviceSelectDialog(context: Context) : CenterPopupView(context) {

    interface OnSelectListener {
        fun onSelect(position: Int)
    }

    private var data: ArrayList<RenewDeviceSelectBean> = arrayListOf()
    private var listener: OnSelectListener? = null

    fun setData(data: ArrayList<RenewDeviceSelectBean>): RenewDeviceSelectDialog {
        this.data = data
        return this
    }

    fun setOnSelectListener(listener: OnSelectListener): RenewDeviceSelectDialog {
        this.listener = listener
        return this
    }

    override fun getImplLayoutId() = R.layout.dialog_renew_device_select

    override fun initPopupContent() {
        super.initPopupContent()
        val list = findViewById<ListView>(R.id.lvRenewDevice)
        list.adapter = ArrayAdapter(context, android.R.layout.simple_list_item_1, data.map { it.deviceName ?: it.deviceId })
        list.setOnItemClickListener { _, _, position, _ ->
            listener?.onSelect(position)
            dismiss()
        }
    }
}
