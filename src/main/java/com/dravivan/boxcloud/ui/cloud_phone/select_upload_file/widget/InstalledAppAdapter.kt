package com.dravivan.boxcloud.ui.cloud_phone.select_upload_file.widget

import androidx.appcompat.widget.AppCompatCheckBox
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dravivan.boxcloud.R
import com.dravivan.boxcloud.ui.cloud_phone.select_upload_file.model.bean.AppInfoBean

/** The installed apps: icon, name, size, and whether each is picked. */
class InstalledAppAdapter : BaseQuickAdapter<AppInfoBean, BaseViewHolder>(R.layout.item_installed_app) {

    override fun convert(holder: BaseViewHolder, item: AppInfoBean) {
        holder.setImageDrawable(R.id.iv_app_icon, item.icon)
        holder.setText(R.id.tv_app_name, item.name)
        holder.setText(R.id.tv_app_size, item.appSize)
        holder.getView<AppCompatCheckBox>(R.id.cb_select).isChecked = item.isSelect
    }
}
