package com.dravivan.boxcloud.ui.cloud_phone.renew.widget

import android.widget.RadioButton
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dravivan.boxcloud.R
import com.dravivan.boxcloud.ui.buy.index.model.bean.DevicePriceBean

/** The renew packages, the selected one checked. */
class RenewDevicePriceAdapter : BaseQuickAdapter<DevicePriceBean, BaseViewHolder>(R.layout.item_renew_device_price) {

    override fun convert(holder: BaseViewHolder, item: DevicePriceBean) {
        holder.setText(R.id.tv_sku_name, item.skuName)
        holder.setText(R.id.tv_sku_price, "￥${item.price}")
        holder.getView<RadioButton>(R.id.rb_select).isChecked = item.isSelect
    }
}
