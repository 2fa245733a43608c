/*
 * Lets the user pick files through the file picker, lists the chosen paths with a delete icon per
 * row, and reports the current rows to the host SelectUploadFileActivity after each change. The
 * adapter is created in initView, and initListener wires the delete handler only if that adapter
 * already exists. Picked paths are merged into selectList and then pushed into the adapter.
 */
package com.dravivan.boxcloud.ui.cloud_phone.select_upload_file.view

import android.app.Activity.RESULT_OK
import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.kotlin.baselibrary.ui.fragment.BaseNoNetFragment
import com.dravivan.boxcloud.R
import com.dravivan.boxcloud.ui.cloud_phone.select_upload_file.widget.SelectFileAdapter
import kotlinx.android.synthetic.main.fragment_un_install.*
import me.rosuh.filepicker.config.FilePickerManager
import org.jetbrains.anko.sdk27.coroutines.onClick

class UnInstallFragment : BaseNoNetFragment() {
    private var selectFileAdapter:SelectFileAdapter? = null
    /**
     * Chosen paths with no duplicates; ChildClickListener removes entries from it by row position.
     */
    var selectList = arrayListOf<String>()
    override fun getLayoutId(): Int {
        return R.layout.fragment_un_install
    }


    override fun initView() {
        super.initView()
        selectFileAdapter = SelectFileAdapter()
        rySelectFile.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL,false)
        rySelectFile.adapter = selectFileAdapter
    }

    /**
     * Clears the selection and the shown rows; does nothing, not even clearing, before initView
     * has created the adapter.
     */
    fun updateSelectData(){
        selectFileAdapter?.let {
            selectList.clear()
            it.setList(selectList)
        }

    }


    override fun initListener() {
        super.initListener()
        // The request code 10401 must match the one checked in onActivityResult.
        btnSelectFile.onClick {
            //文件选择
            FilePickerManager.from(this@UnInstallFragment)
                .setTheme(R.style.FilePickerThemeWhite)
                .filter(DisplayFilter())
                .forResult(10401)


        }

        selectFileAdapter?.apply {
            addChildClickViewIds(R.id.iv_delete)
            setOnItemChildClickListener(ChildClickListener(this,this@UnInstallFragment))

        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if(resultCode == RESULT_OK && requestCode == 10401) {
            for (item in FilePickerManager.obtainData()) {
                // Paths already chosen are skipped, so picking a.apk twice leaves one row.
                if(!selectList.contains(item)) {
                    selectList.add(item)
                }
            }
            selectFileAdapter?.apply {
                setList(selectList)
                (this@UnInstallFragment.context as SelectUploadFileActivity).updateOtherFileInfo(this.data)
            }

        }
    }
}
