package com.dravivan.boxcloud.ui.cloud_phone.transfer_list.widget

import android.text.format.Formatter
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dravivan.boxcloud.R
import com.dravivan.boxcloud.ui.cloud_phone.transfer_list.model.bean.UploadRecordBean

/** The uploaded files, each with "install to cloud phone". */
class UploadRecordAdapter : BaseQuickAdapter<UploadRecordBean.Result, BaseViewHolder>(R.layout.item_upload_record) {

    override fun convert(holder: BaseViewHolder, item: UploadRecordBean.Result) {
        holder.setText(R.id.tv_file_name, item.appName)
        holder.setText(R.id.tv_file_size, Formatter.formatFileSize(context, item.fileSize))
        holder.setText(R.id.tv_upload_time, TimeUtils.millis2String(item.uploadTime))
    }
}
