/*
 * Narrows the file picker's listing so only some entries are offered for selection.
 */
package com.dravivan.boxcloud.ui.cloud_phone.select_upload_file.view

import me.rosuh.filepicker.bean.FileItemBeanImpl
import me.rosuh.filepicker.config.AbstractFileFilter
import me.rosuh.filepicker.filetype.ApkFileType

class DisplayFilter : AbstractFileFilter() {
    override fun doFilter(listData: ArrayList<FileItemBeanImpl>): ArrayList<FileItemBeanImpl> {
        // Keeps only folders and apps.
        val l = listData.filter {
            it.isDir || it.fileType is ApkFileType
    }
    // Copied into a new ArrayList because filter returns a List while the override must return
    // ArrayList.
    return ArrayList(l)
    }
}
