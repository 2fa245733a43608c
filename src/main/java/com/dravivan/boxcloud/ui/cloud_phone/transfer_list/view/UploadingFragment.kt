/*
 * Shows the files still being uploaded for one device and lets the user cancel any of them. The
 * list is copied from the UploadManager singleton when the fragment is created and again each time
 * an UploadSuccessCallBackBean arrives over EventBus, and the adapter and the host
 * TransferListActivity's count are then refreshed. A delete tap opens a confirm dialog that
 * removes the row and cancels that upload. Views are fetched through a per-fragment cache that is
 * emptied when the view is destroyed.
 */
package com.dravivan.boxcloud.ui.cloud_phone.transfer_list.view

import com.lxj.xpopup.XPopup
import android.os.Bundle
import android.view.View
import androidx.annotation.IdRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.kotlin.baselibrary.ui.fragment.BaseNoNetFragment
import com.dravivan.boxcloud.R
import com.dravivan.boxcloud.config.App
import com.dravivan.boxcloud.ui.cloud_phone.select_upload_file.model.bean.AllFileSelectBean
import com.dravivan.boxcloud.ui.cloud_phone.transfer_list.model.UploadManager
import com.dravivan.boxcloud.ui.cloud_phone.transfer_list.model.bean.UploadSuccessCallBackBean
import com.dravivan.boxcloud.ui.cloud_phone.transfer_list.widget.UploadingAdapter
import com.dravivan.boxcloud.widgets.dialog.CustomNormalDialog
import com.umeng.analytics.MobclickAgent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class UploadingFragment : BaseNoNetFragment() {

    lateinit var deviceId: String
    private var adapter: UploadingAdapter? = null
    /**
     * Passed by reference to UploadingAdapter in initView, so the deviceId and install values
     * written in onCreate reach the adapter.
     */
    val params = HashMap<String, Any>()
    /**
     * Snapshot of UploadManager's uploading data; it is refilled in place by loadUploadingList.
     */
    private val uploadingList: ArrayList<AllFileSelectBean> = ArrayList()

    override fun getLayoutId(): Int {
        return R.layout.fragment_uploading
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // With no arguments, neither deviceId nor params is set and no list is loaded.
        arguments?.let {
            deviceId = it.getString("deviceId")!!
            val isAutoInstall = it.getBoolean("is_auto_install")
            loadUploadingList()
            params["deviceId"] = deviceId
            params["install"] = isAutoInstall
        }
    }


    override fun initView() {
        super.initView()
        adapter = UploadingAdapter(params)
        findView<RecyclerView>(R.id.ryUploading)!!.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        findView<RecyclerView>(R.id.ryUploading)!!.adapter = adapter
        // The loaded list is shown only while UploadManager reports an upload in progress;
        // otherwise the adapter starts empty.
        if (UploadManager.INSTANCE.getIsUploading()){
            adapter?.setList(uploadingList)
            (context as TransferListActivity).updateUploadingCount(uploadingList.size)
        }
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun uploadSuccessCallBack(bean: UploadSuccessCallBackBean) {
        // Events that arrive before initView has created the adapter are ignored.
        val listAdapter = this.adapter ?: return
        loadUploadingList()
        adapter?.setList(uploadingList)
        (context as TransferListActivity).updateUploadingCount(listAdapter.data.size)
    }

    private fun loadUploadingList() {
        // Clearing first keeps reloads from duplicating rows; a null result from UploadManager
        // leaves the list empty.
        uploadingList.clear()
        val result = UploadManager.INSTANCE.getUploadingData() ?: return
        uploadingList.addAll(result)
    }

    override fun initListener() {
        super.initListener()
        // The listener is attached only if initView has already created the adapter.
        adapter?.let {
            it.addChildClickViewIds(R.id.iv_delete)
            it.setOnItemChildClickListener(DeleteClickListener(it, this))
        }

    }

    class DeleteClickListener(private val adapter: UploadingAdapter,private val fragment: UploadingFragment) : OnItemChildClickListener {
        override fun onItemChildClick(adapter1: BaseQuickAdapter<*, *>, view: View, position: Int) {
            when (view.id) {
                R.id.iv_delete -> {
                    var fileName: String? = "该应用"
                    var clickedPath: String? = null
                    // A stale position falls back to the default name and leaves clickedPath null.
                    // For example, position 3 in a two-row list shows the dialog, but confirm then
                    // does nothing.
                    if (adapter.data.size > position) {
                        fileName = (adapter.data[position] as AllFileSelectBean).fileName
                        clickedPath = (adapter.data[position] as AllFileSelectBean).filePath
                    }
                    XPopup.Builder(fragment.context).dismissOnTouchOutside(true)
                            .asCustom(CustomNormalDialog(fragment.context!!, fragment.getString(R.string.warm_tip),
                                    "确定要取消上传" + fileName, object : CustomNormalDialog.DialogListener {
                                override fun confirm() {
                                    // Confirm runs later than the click, and the list may have
                                    // been reloaded by then, so the row is found again by its path.
                                    val index = adapter.data.indexOfFirst { (it as AllFileSelectBean).filePath == clickedPath }
                                    // Both checks are needed: a null clickedPath, or a row that
                                    // has since left the list, skips the removal and the cancel.
                                    if (clickedPath != null && index >= 0) {
                                        val filePath = (adapter.data[index] as AllFileSelectBean).filePath!!
                                        this@DeleteClickListener.adapter.data.removeAt(index)
                                        this@DeleteClickListener.adapter.notifyDataSetChanged()
                                        // The row is removed before the upload is cancelled, so
                                        // the count below already leaves it out.
                                        UploadManager.INSTANCE.cancelUpload(filePath)
                                        (fragment.context as TransferListActivity).updateUploadingCount(adapter.data.size)
                                        MobclickAgent.onEvent(App.mContext, "uploading_cancel_upload")
                                    }

                                }

                                override fun cancel() {

                                }

                            }).setCancelTitle("我再看看").setConfirmTitle("确定取消"))
                            .show()
                }
                else->{

                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
    private var viewCache: HashMap<Int, View?>? = null




    // Looks up a view in the fragment's layout, caching the result by id.
    fun <T : View> findView(@IdRes vid: Int): T? {
        // Looks in viewCache first and, on a miss, searches the current view tree. For example, a
        // second call for ryUploading returns the cached RecyclerView without searching.
        var view: View? = null
        if (viewCache == null) {
            viewCache = HashMap()
        }
        // A null entry counts as a miss, so ids not found earlier are searched again.
        if (viewCache!![vid] == null) {
            val fragmentView = this.view
            // Before onCreateView or after onDestroyView there is no view to search, so null is
            // returned and nothing is cached.
            if (fragmentView == null) return null
            view = fragmentView.findViewById(vid)
            viewCache!![vid] = view
        } else {
            view = viewCache!![vid]
        }
        return view as T?
    }

    fun clearViewCache() {
        if (viewCache != null) {
            viewCache!!.clear()
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing here stops the cache from returning views of a destroyed layout after the
        // fragment's view is recreated.
        clearViewCache()
    }
}
