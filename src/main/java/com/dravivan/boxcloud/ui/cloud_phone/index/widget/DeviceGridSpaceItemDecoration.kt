package com.dravivan.boxcloud.ui.cloud_phone.index.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ConvertUtils

/** The spacing around the cells of the two-column device grid. */
class DeviceGridSpaceItemDecoration : RecyclerView.ItemDecoration() {

    private val space = ConvertUtils.dp2px(8f)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(space, space, space, space)
    }
}
