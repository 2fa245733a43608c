package com.dravivan.boxcloud.ui.buy.extent_server.widget

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dravivan.boxcloud.R
import com.dravivan.boxcloud.ui.buy.extent_server.model.bean.ExtentServerPackageBean

/** The extension services: name, description, the lowest price (or free for a time) and the buy button. */
class ExtentServerAdapter : BaseQuickAdapter<ExtentServerPackageBean.Data, BaseViewHolder>(R.layout.item_extent_server) {

    override fun convert(holder: BaseViewHolder, item: ExtentServerPackageBean.Data) {
        holder.setText(R.id.tv_extent_server_name, item.name)
        holder.setText(R.id.tv_extent_server_desc, item.productIntro)
        holder.setText(R.id.tv_extent_server_price,
            if (item.status == 0) "限时免费" else "￥${item.productAccessorySkus.minOfOrNull { it.activityPrice } ?: ""}起")
    }
}
