package com.dravivan.boxcloud.ui.cloud_phone.select_upload_file.presenter

import android.content.Context
import android.text.format.Formatter
import com.dravivan.boxcloud.contract.SelectUploadFileContract
import com.dravivan.boxcloud.ui.cloud_phone.select_upload_file.model.bean.AllFileSelectBean
import com.dravivan.boxcloud.ui.cloud_phone.select_upload_file.model.bean.AppInfoBean
import com.dravivan.boxcloud.ui.cloud_phone.transfer_list.model.UploadManager
import com.kotlin.baselibrary.presenter.BasePresenter
import java.io.File

/**
 * The upload screen's selection: the installed apps and other files picked. startUpload hands
 * each of them to UploadManager (the transfer list uploads them) and starts a new selection.
 */
class SelectUploadFilePresenter(view: SelectUploadFileContract.View, private val context: Context) :
    BasePresenter<SelectUploadFileContract.View, Unit>(view) {

    private var apps: List<AppInfoBean> = emptyList()
    private var otherFiles: List<String> = emptyList()

    override fun createModel() = Unit

    fun updateSelectInfo(list: MutableList<AppInfoBean>) {
        apps = ArrayList(list)
        refreshSelectView()
    }

    fun updateOtherFileInfo(list: MutableList<String>) {
        otherFiles = ArrayList(list)
        refreshSelectView()
    }

    fun refreshSelectView() {
        val size = apps.sumOf { it.size } + otherFiles.sumOf { File(it).length() }
        view?.updateSelectView(apps.size + otherFiles.size, Formatter.formatFileSize(context, size))
    }

    fun startUpload() {
        for (app in apps) {
            UploadManager.INSTANCE.setUploadingData(app.apkPath, AllFileSelectBean(app.name, app.appSize, app.apkPath, app.icon))
        }
        for (path in otherFiles) {
            val file = File(path)
            UploadManager.INSTANCE.setUploadingData(path,
                AllFileSelectBean(file.name, Formatter.formatFileSize(context, file.length()), path, null))
        }
        apps = emptyList()
        otherFiles = emptyList()
    }
}
