package com.dravivan.boxcloud.ui.mine.feedback.widget

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dravivan.boxcloud.R
import com.dravivan.boxcloud.utils.glide.GlideUtil

/** The feedback's uploaded images (their addresses) and the add tile ("default"), which has no close button. */
class UploadImageAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_upload_image) {

    override fun convert(holder: BaseViewHolder, item: String) {
        val isAddTile = item == "default"
        holder.setGone(R.id.mCloseView, isAddTile)
        if (isAddTile) {
            holder.setImageResource(R.id.ivUploadImage, R.mipmap.ic_upload_image_add)
        } else {
            GlideUtil.showImage(item, holder.getView<ImageView>(R.id.ivUploadImage))
        }
    }
}
