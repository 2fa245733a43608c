/*
 * Handles taps on a row's delete icon in the upload file list: it removes that row from the
 * adapter and from the fragment's selection, redraws the list, then passes the remaining rows to
 * the host activity.
 */
package com.dravivan.boxcloud.ui.cloud_phone.select_upload_file.view

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dravivan.boxcloud.R
import com.dravivan.boxcloud.ui.cloud_phone.select_upload_file.widget.SelectFileAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener

class ChildClickListener(private val selectFileAdapter:SelectFileAdapter,private val fragment:UnInstallFragment):
    OnItemChildClickListener {
    override fun onItemChildClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        if(view.id == R.id.iv_delete) {
            selectFileAdapter.data.removeAt(position)
            selectFileAdapter.notifyDataSetChanged()
            // Removing by the same position from both lists assumes they hold the same paths in
            // the same order; the host must be a SelectUploadFileActivity or the cast fails.
            fragment.selectList.removeAt(position)
            (fragment.context as SelectUploadFileActivity).updateOtherFileInfo(selectFileAdapter.data)
        }

    }
}
