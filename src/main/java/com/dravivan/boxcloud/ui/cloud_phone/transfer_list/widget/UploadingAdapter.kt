/*
 * Shows each selected file as an upload row with its icon, name, size and stored progress. The
 * same bind also starts the transfer through UploadManager, passing the row's progress bar and
 * percentage text so the upload can update them. The shared param map must hold a String under
 * "deviceId" and a Boolean under "install", or the casts below throw. The views are wrapped in
 * weak references, so the upload holds them without keeping the row alive.
 */
package com.dravivan.boxcloud.ui.cloud_phone.transfer_list.widget

import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dravivan.baselibrary.widget.MixTextProgressBar
import com.dravivan.boxcloud.R
import com.dravivan.boxcloud.ui.cloud_phone.select_upload_file.model.bean.AllFileSelectBean
import com.dravivan.boxcloud.ui.cloud_phone.transfer_list.model.UploadManager
import com.dravivan.boxcloud.utils.glide.GlideUtil

import java.io.File
import java.lang.ref.WeakReference

class UploadingAdapter(var param: Map<String, Any>) : BaseQuickAdapter<AllFileSelectBean, BaseViewHolder>(R.layout.item_file_uploading) {

    override fun convert(holder: BaseViewHolder, item: AllFileSelectBean) {
        // With recycling off, this holder is not rebound to another file, so the views handed to
        // the upload keep showing this item's progress.
        holder.setIsRecyclable(false)
        val mPbUpload = holder.getView<MixTextProgressBar>(R.id.pb_upload)
        val mTvUploadPercentage = holder.getView<TextView>(R.id.tv_upload_percentage)
        GlideUtil.showImage(item.fileIconDrawable, holder.getView<ImageView>(R.id.iv_file_icon), 10)
        holder.setText(R.id.tv_file_name, item.fileName)
        holder.setText(R.id.tv_file_size, item.fileSize)
        mPbUpload.setProgress(item.progress)

        val map = param
        val file = File(item.filePath!!)
        val progressBar = WeakReference<ProgressBar>(mPbUpload)
        val progressText = WeakReference(mTvUploadPercentage)
        val deviceId = param["deviceId"] as String
        val isInstall = param["install"] as Boolean
        UploadManager.INSTANCE.upload(map, file, progressBar, progressText, deviceId, isInstall, context)

        // For a finished file, the percentage text is replaced with a fixed status label.
        if (item.isUploadSuccess) {
            mTvUploadPercentage.text = "同步中"
        }
    }

}
