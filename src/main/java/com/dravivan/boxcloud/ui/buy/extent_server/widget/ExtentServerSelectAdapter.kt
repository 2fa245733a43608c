package com.dravivan.boxcloud.ui.buy.extent_server.widget

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dravivan.boxcloud.R
import com.dravivan.boxcloud.ui.buy.extent_server.model.bean.ExtentServerSelectBean
import com.dravivan.boxcloud.ui.buy.extent_server.view.ExtentServerSelectActivity

/** The extension purchase: the service with its packages, then the member's devices; one of each is chosen. */
class ExtentServerSelectAdapter(private val activity: ExtentServerSelectActivity) :
    BaseMultiItemQuickAdapter<ExtentServerSelectBean, BaseViewHolder>() {

    /** The device list, once the device section is shown. */
    var mDeviceListAdapter: ExtentServerDeviceSelectAdapter? = null

    init {
        addItemType(0, R.layout.item_extent_server_select_server)
        addItemType(1, R.layout.item_extent_server_select_device)
    }

    override fun convert(holder: BaseViewHolder, item: ExtentServerSelectBean) {
        if (item.itemType == 0) {
            val server = item.mServerBean ?: return
            holder.setText(R.id.tv_server_name, server.serverName)
            holder.setText(R.id.tv_server_desc, server.serverDesc)
            val packages = ExtentServerPackageSelectAdapter()
            list(holder.getView(R.id.ry_server_package), packages)
            packages.setList(server.packageList)
            packages.setOnItemClickListener { _, _, position ->
                server.packageList.forEachIndexed { index, bean -> bean.isSelect = index == position }
                packages.notifyDataSetChanged()
                val chosen = server.packageList[position]
                activity.updateSelectPackage(chosen.activityPrice, chosen.id, chosen.days)
            }
        } else {
            val devices = ExtentServerDeviceSelectAdapter()
            mDeviceListAdapter = devices
            list(holder.getView(R.id.ry_server_device), devices)
            devices.setList(item.mDeviceBeanList)
            devices.setOnItemClickListener { _, _, position ->
                item.mDeviceBeanList.forEachIndexed { index, bean -> bean.isSelect = index == position }
                devices.notifyDataSetChanged()
                activity.updateSelectDeviceId(item.mDeviceBeanList[position].memberDeviceId)
            }
        }
    }

    private fun list(view: RecyclerView, adapter: RecyclerView.Adapter<*>) {
        view.layoutManager = LinearLayoutManager(context)
        view.adapter = adapter
    }
}
