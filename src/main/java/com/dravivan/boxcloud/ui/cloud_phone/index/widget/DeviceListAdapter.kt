package com.dravivan.boxcloud.ui.cloud_phone.index.widget

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dravivan.boxcloud.R
import com.dravivan.boxcloud.ui.cloud_phone.index.model.bean.DeviceBean
import com.dravivan.boxcloud.ui.cloud_phone.index.view.CloudPhoneFragment
import com.dravivan.boxcloud.utils.glide.GlideUtil

/**
 * The tab's devices as pages (item type 1) or grid cells (2); an item with no deviceId is the buy
 * item. A page starts below the status bar and the toolbar that lie over it.
 */
class DeviceListAdapter(
    val fragment: CloudPhoneFragment, private val statusBarHeight: Int, private val horizontalHeight: Int
) : BaseMultiItemQuickAdapter<DeviceBean, BaseViewHolder>() {

    init {
        addItemType(1, R.layout.item_device_horizontal)
        addItemType(2, R.layout.item_device_grid)
    }

    override fun convert(holder: BaseViewHolder, item: DeviceBean) {
        val isBuy = item.deviceId.isEmpty()
        if (item.itemType == 1) {
            holder.itemView.setPadding(0, statusBarHeight + horizontalHeight, 0, 0)
            holder.setGone(R.id.fl_Horizontal_device_enter, isBuy)
            holder.setGone(R.id.rl_horizontal_device_buy, !isBuy)
            if (!isBuy) showScreenshot(item, holder.getView(R.id.iv_horizontal_screenshot))
        } else {
            holder.setGone(R.id.fl_grid_device_item, isBuy)
            holder.setGone(R.id.rl_gird_device_buy, !isBuy)
            holder.setText(R.id.tv_grid_device_name, item.deviceName)
            holder.getView<View>(R.id.ll_grid_menu).visibility = if (item.showGridMenu) View.VISIBLE else View.GONE
            if (!isBuy) showScreenshot(item, holder.getView(R.id.iv_grid_screenshot))
        }
    }

    private fun showScreenshot(item: DeviceBean, imageView: ImageView) {
        if (item.screenshotImage.isNullOrEmpty()) imageView.setImageResource(R.mipmap.ic_device_error)
        else GlideUtil.showImage(item.screenshotImage, imageView)
    }
}
