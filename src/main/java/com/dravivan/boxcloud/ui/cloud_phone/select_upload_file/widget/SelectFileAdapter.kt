package com.dravivan.boxcloud.ui.cloud_phone.select_upload_file.widget

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dravivan.boxcloud.R

/** The other files picked, by path, each with a delete button. */
class SelectFileAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_select_file) {

    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.tv_file_path, item)
    }
}
