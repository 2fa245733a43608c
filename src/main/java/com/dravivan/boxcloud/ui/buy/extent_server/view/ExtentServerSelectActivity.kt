/*
 * Builds a purchase screen for an extension service and an optional device. initData parses the
 * package list from the launching intent's extras into one adapter item and preselects the first
 * package. When targetType is 0, the presenter loads devices and getDeviceList appends a device
 * item with the first device preselected. Otherwise only the package item is shown. The public
 * updateSelectPackage and updateSelectDeviceId methods overwrite the stored selection. The buy
 * button sends that selection to the presenter, and a created order opens the order confirmation
 * screen.
 */
package com.dravivan.boxcloud.ui.buy.extent_server.view

import android.annotation.SuppressLint
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sollerix.statusview.StatusLinearLayout
import com.kotlin.baselibrary.ui.activity.BaseActivity
import com.dravivan.boxcloud.R
import com.dravivan.boxcloud.contract.ExtentServerSelectContract
import com.dravivan.boxcloud.ui.buy.extent_server.model.bean.ExtentServerPackageBean
import com.dravivan.boxcloud.ui.buy.extent_server.model.bean.ExtentServerSelectBean
import com.dravivan.boxcloud.ui.buy.extent_server.presenter.ExtentServerSelectPresenter
import com.dravivan.boxcloud.ui.buy.extent_server.widget.ExtentServerSelectAdapter
import com.dravivan.boxcloud.ui.buy.index.model.bean.CreateOrderBean
import com.dravivan.boxcloud.ui.buy.order_pay.view.DeviceOrderConfirmActivity
import com.dravivan.boxcloud.utils.TrackViewUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

class ExtentServerSelectActivity : BaseActivity<ExtentServerSelectPresenter>(), ExtentServerSelectContract.View {

    /**
     * targetType lives in the companion, so every instance shares it and it keeps the last value
     * read. initData overwrites it from the "target" extra, and Bundle.getInt yields 0 when that
     * extra is absent.
     */
    companion object {
        // O 为继承服务的设备选择, 1 为购买继承服务入口
        var targetType: Int = 0
    }


    override fun getLayoutId(): Int = R.layout.activity_extent_server_select

    override fun createPresenter(): ExtentServerSelectPresenter = ExtentServerSelectPresenter(this)

    private var mExtentServerSelectAdapter: ExtentServerSelectAdapter? = null
    /**
     * The current selection starts null. initData fills it from the first package, and
     * updateSelectPackage or getDeviceList replace it later.
     */
    private var packageListId: Int ? = null
    private var price: Double ? = null
    private var memberDeviceId: Int ? = null
    private var packageDays: Int ? = null
    /**
     * page and pageSize are passed once, to the device list request in initData.
     */
    private var page: Int = 1
    private var pageSize: Int = 20

    /**
     * This holds the adapter items in order: the package item built with 0 first, then the device
     * item built with 1 once devices arrive. setList is always handed this same list.
     */
    private var mExtentServerBeanList: ArrayList<ExtentServerSelectBean> = arrayListOf()

    override fun initView() {
        super.initView()
        setStatusView(findViewById<StatusLinearLayout>(R.id.mStatusLayout))
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
        super.initData()

        mExtentServerSelectAdapter= ExtentServerSelectAdapter(this)
        findViewById<RecyclerView>(R.id.mRyExtendServer).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.mRyExtendServer).adapter = mExtentServerSelectAdapter

        intent?.let {
            val bundle = it.extras
            bundle?.let { extras ->

                targetType = extras.getInt("target")

                val mExtentServerBean = ExtentServerSelectBean(0)

                // 服务套餐数据
                val intentPackageList = extras.getString("package_list")
                // The list!! below throws when this parse yields null, so callers must supply
                // "package_list".
                val list: ArrayList<ExtentServerPackageBean.ProductAccessorySku>? = GsonUtils.fromJson(intentPackageList, GsonUtils.getListType(ExtentServerPackageBean.ProductAccessorySku::class.java))

                // 套餐数据格式化
                val packageList = ArrayList<ExtentServerSelectBean.ServerPackageBean>()
                for (index in list!!.indices) {
                    val serverPackageBean = ExtentServerSelectBean.ServerPackageBean(list[index].id,
                        list[index].productSkuDays.id,
                        list[index].productSkuDays.dayName,
                        list[index].productSkuDays.days,
                        index == 0,
                        list[index].salePrice,
                        list[index].activityPrice
                    )

                    if (index == 0) {
                        packageListId = list[index].id
                        price = list[index].activityPrice
                        packageDays = list[index].productSkuDays.days.toInt()
                    }
                    packageList.add(serverPackageBean)
                }

                // 默认选中的服务
                val serverListId = extras.getInt("server_list_id")
                val iconUrl = extras.getString("iconUrl")
                val serverName = extras.getString("serverName")
                val serverDesc = extras.getString("serverDesc")

                // 选择的服务数据格式化
                val mServerBean = ExtentServerSelectBean.ServerBean(
                    serverListId,
                    iconUrl,
                    serverName,
                    serverDesc,
                    packageList
                )
                mExtentServerBean.mServerBean = mServerBean
                mExtentServerBeanList.add(mExtentServerBean)

                // O 为继承服务的设备选择, 1 为购买继承服务入口
                if (targetType == 0) {
                    // Page status 1 is set before the request, and the first package's days go
                    // with it.
                    pageStatusManager(1)
                    mPresenter.getDeviceList(page, pageSize,packageDays)
                } else {
                    // Without the device step, only the package item is shown, and the initial
                    // price is pushed to the total label right away.
                    mExtentServerSelectAdapter?.setList(mExtentServerBeanList)
                    // 数据变化时, 更新套餐设备信息
                    updateSelectPackage(price, packageListId, packageDays)
                }

            }
        }

    }

    override fun initListener() {
        super.initListener()

        findViewById<TextView>(R.id.tvExtentServerBuy).onClick {
            // A device is required only when targetType is 0. Otherwise memberDeviceId may still
            // be null and is passed on as null.
            if (targetType == 0 && memberDeviceId == null) {
                LogUtils.e("设备id不能为空!")
                return@onClick
            }

            if (packageListId == null) {
                LogUtils.e("套餐id不能为空")
                return@onClick
            }

            // The null check above keeps packageListId!! from throwing.
            mPresenter.createBuyExtentServerOrder(memberDeviceId, packageListId!!)

        }

    }

    @SuppressLint("SetTextI18n")
    fun updateSelectPackage(price: Double?, packageListId: Int?, days: Int?) {
        this.price = price
        this.packageListId = packageListId
        this.packageDays = days

        // 更新设备套餐信息
        mExtentServerSelectAdapter?.mDeviceListAdapter?.run {

            // With no device rows there is nothing to rewrite or redraw.
            if (data.isEmpty()) return@run

            for (index in 0 until data.size) {
                // Every device row takes the selected package's days, so switching packages
                // refreshes all rows at once.
                data[index].days = packageDays
            }

            notifyDataSetChanged()
        }

        // 更新价格
        findViewById<TextView>(R.id.tvCountPrice).text = "合计：￥$price"

    }

    fun updateSelectDeviceId(memberDeviceId: Int?) {
        this.memberDeviceId = memberDeviceId
    }

    /**
     * The first device is preselected. An empty list leaves memberDeviceId as it was, so in mode 0
     * the buy button still stops at the device check.
     */
    override fun getDeviceList(list: ArrayList<ExtentServerSelectBean.DeviceBean>) {
        if (list.isNotEmpty()) {
            memberDeviceId = list[0].memberDeviceId
        }

        val mExtentServerDeviceBean = ExtentServerSelectBean(1)
        mExtentServerDeviceBean.mDeviceBeanList = list
        // The device item goes after the package item, and each call appends another item.
        mExtentServerBeanList.add(mExtentServerDeviceBean)

        mExtentServerSelectAdapter?.setList(mExtentServerBeanList)

    }

    override fun createBuyExtentServerOrderSuccess(bean: CreateOrderBean.Data) {
        TrackViewUtils.track("buy_extent_server_create_order")

        // The first tenancy detail's skuName takes precedence over orderName, while "productName"
        // below always receives bean.orderName.
        var orderName = bean.orderName

        if (bean.orderTenancyDetails.isNotEmpty()) {
            orderName = bean.orderTenancyDetails[0].skuName
        }

        startActivity<DeviceOrderConfirmActivity>("productName" to bean.orderName, "orderId" to bean.orderId, "orderName" to orderName,
            "orderNo" to bean.orderNo,
            "orderStartTime" to bean.orderTimeStr,
            "orderEndTime" to bean.invalidTimeStr,
            "totalPayAmount" to bean.totalPayAmount.toDouble(),
            "order_type" to 1)
    }

    /**
     * The status goes to the base handling first and is then shown on the status layout.
     */
    override fun pageStatusManager(status: Int) {
        super.pageStatusManager(status)
        showPageStatus(status)
    }

}
