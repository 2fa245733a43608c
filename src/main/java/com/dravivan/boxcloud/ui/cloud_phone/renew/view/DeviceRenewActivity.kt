/*
 * Lets the user pick one of their cloud devices and a renewal price plan, then creates a renewal
 * order and opens the order confirmation screen. On start it reads the preselected deviceId from
 * the intent and asks the presenter for the device list and the renewal day limit. getDeviceList
 * builds the selectable devices and calls updateSelectedDevice for the one matching deviceId,
 * which computes the remaining time and requests that product's prices. getRenewDevicePrice fills
 * the grid, selectPriceItem records skuId, and the renew button checks memberDeviceId, limitDay
 * and leftTime before ordering.
 */
package com.dravivan.boxcloud.ui.cloud_phone.renew.view

import com.lxj.xpopup.XPopup
import android.annotation.SuppressLint
import android.os.Bundle
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import com.kotlin.baselibrary.ui.activity.BaseActivity
import com.dravivan.boxcloud.R
import com.dravivan.boxcloud.contract.DeviceRenewContract
import com.dravivan.boxcloud.ui.buy.index.model.bean.CreateOrderBean
import com.dravivan.boxcloud.ui.buy.index.model.bean.DevicePriceBean
import com.dravivan.boxcloud.ui.buy.order_pay.view.DeviceOrderConfirmActivity
import com.dravivan.boxcloud.ui.cloud_phone.index.model.bean.DeviceListBean
import com.dravivan.boxcloud.ui.cloud_phone.renew.model.bean.RenewDeviceSelectBean
import com.dravivan.boxcloud.ui.cloud_phone.renew.presenter.DeviceRenewPresenter
import com.dravivan.boxcloud.ui.cloud_phone.renew.widget.RenewDevicePriceAdapter
import com.dravivan.boxcloud.ui.cloud_phone.renew.widget.RenewDeviceSelectDialog
import com.dravivan.boxcloud.utils.TimeSpanConvert
import com.dravivan.boxcloud.utils.TrackViewUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ResourceUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import kotlinx.android.synthetic.main.activity_device_renew.*
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

class DeviceRenewActivity : BaseActivity<DeviceRenewPresenter>(), DeviceRenewContract.View {

    override fun getLayoutId(): Int = R.layout.activity_device_renew

    override fun createPresenter(): DeviceRenewPresenter = DeviceRenewPresenter(this)

    /**
     * Stays 0 until a price item is chosen; useCoupon and couponCode are passed to
     * createRenewOrder exactly as initialised here.
     */
    private var skuId = 0
    private var useCoupon = 0
    /**
     * -1.0 means the limit has not arrived yet; the renew check needs limitDay > 0, so clicking
     * before setLimitDay runs only shows the toast.
     */
    private var limitDay = -1.0
    private var productName: String? = null
    private var mRenewDevicePriceAdapter: RenewDevicePriceAdapter? = null //续费套餐适配器
    private var page = 1
    /**
     * The device list is requested once, as page 1 with up to 100 entries.
     */
    private var pageSize = 100
    private var deviceSelectList = arrayListOf<RenewDeviceSelectBean>()
    private var deviceId: String? = null //选择的设备id
    private var memberDeviceId: Int? = null //选择的设备会员id
    private val buyCount = 1 //购买设备数量
    private var couponCode = "" //优惠码
    private var leftTime: Double = 0.0//设备剩余时间(天)

    override fun initData() {
        super.initData()
        val args: Bundle? = intent?.extras
        if (args != null) {
            deviceId = args.getString("deviceId")
        }
        mPresenter.requestDeviceList(page, pageSize)
        mPresenter.requestRemainingDays()
        showLoading()
        mRenewDevicePriceAdapter = RenewDevicePriceAdapter()
        // Price plans are laid out three per row.
        ryRenewDevicePrice.layoutManager = GridLayoutManager(this, 3)
        ryRenewDevicePrice.adapter = mRenewDevicePriceAdapter
    }

    override fun initListener() {
        super.initListener()
        llRenewDevice.onClick {
            showDeviceSelectDialog(deviceSelectList)
        }
        // Tapping the row and tapping its rb_select radio button both go through selectPriceItem,
        // so they update selection and skuId the same way.
        mRenewDevicePriceAdapter?.run {
            addChildClickViewIds(R.id.rb_select)
            setOnItemChildClickListener { _, view, position ->
                if (view.id == R.id.rb_select) {
                    selectPriceItem(position)
                }
            }
            setOnItemClickListener { _, _, position ->
                selectPriceItem(position)
            }
        }
        tvRenew.onClick {
            if (memberDeviceId == null) {
                val toast = Toast.makeText(
                    this@DeviceRenewActivity,
                    "设备id异常,获取续费套餐列表失败!",
                    Toast.LENGTH_SHORT
                )
                toast.show()
                return@onClick
            }
            // Renewal is allowed only inside the window before expiry: with limitDay 7, leftTime 5
            // creates the order, while leftTime 10 shows the toast with 7.
            if (limitDay > 0 && leftTime <= limitDay) {
                memberDeviceId?.let {
                    mPresenter.createRenewOrder(buyCount, skuId, useCoupon, couponCode, it)
                }
            } else {
                ToastUtils.showShort("请于设备到期前${limitDay.toInt()}天进行续费!")
            }

            // Tracked on every click that gets past the memberDeviceId check, whether or not an
            // order was requested.
            TrackViewUtils.track("renew_sure_renew")
        }
    }


    private fun selectPriceItem(pos: Int) {
        //修改续费选择套餐UI
        tvRenew.isEnabled = true
        tvRenew.setTextColor(ColorUtils.getColor(R.color.color_333333))
        tvRenew.background = ResourceUtils.getDrawable(R.drawable.product_select_buy_btn_bg)
        mRenewDevicePriceAdapter?.let {
            // Exactly one item ends up selected and skuId takes its value; a pos outside the list
            // clears every selection and leaves skuId unchanged.
            for (i in 0 until it.data.size) {
                it.data[i].setSelect(pos == i)
                if (i == pos) {
                    skuId = it.data[i].skuId
                }
            }
            it.notifyDataSetChanged()
        }
    }

    //获取租赁列表
    override fun getDeviceList(list: java.util.ArrayList<DeviceListBean.Result>) {
        // The list is rebuilt from scratch so a repeated response does not duplicate entries;
        // every bean starts unselected.
        deviceSelectList.clear()
        for (index in 0 until list.size) {
            val renewDeviceSelectBean = RenewDeviceSelectBean(
                list[index].deviceId,
                list[index].productName,
                list[index].memberDeviceId,
                list[index].fkProductId,
                list[index].deviceName,
                list[index].currentTime,
                list[index].validEndTimeStr,
                false
            )
            deviceSelectList.add(renewDeviceSelectBean)
        }
        // If deviceId is null or matches nothing, no device is selected, memberDeviceId stays null
        // and the renew button shows the error toast.
        for (i in 0 until deviceSelectList.size) {
            if (deviceSelectList[i].deviceId == deviceId) {
                updateSelectedDevice(deviceSelectList[i])
            }
        }

    }

    @SuppressLint("SetTextI18n")
    private fun updateSelectedDevice(selectedDevice: RenewDeviceSelectBean) {
        productName = selectedDevice.productName
        memberDeviceId = selectedDevice.memberDeviceId
        //刷新UI
        tvRenewTip.text = "为[" + selectedDevice.deviceName + "]续费"
        val currentTime = selectedDevice.currentTime!!
        // diff is how far the device's currentTime is ahead of local time; subtracting it moves
        // the end time onto the local clock, so 1000 ms ahead pulls validEndTime 1000 ms earlier.
        val diff = currentTime - TimeUtils.getNowMills()
        // validEndTimeStr is read as seconds and scaled to milliseconds, so "120" becomes 120000
        // before diff is subtracted, which puts the end time on the same basis as TimeUtils.getNowMills().
        val validEndTime = selectedDevice.validEndTimeStr!!.toLong() * 1000 - diff
        //刷新剩余时间
        tvTimeLeft.text = TimeSpanConvert.getDistanceTime(validEndTime, TimeUtils.getNowMills())
        //计算剩余天数(用于判断是否达到设备续费时间)
        leftTime = TimeSpanConvert.getDistanceTimeByDay(validEndTime, TimeUtils.getNowMills())
        //请求续费价格
        selectedDevice.productId?.let { mPresenter.requestRenewDevicePrice(it) } ?: run {
            val toast = Toast.makeText(
                this@DeviceRenewActivity,
                "设备id异常,获取续费套餐列表失败!",
                Toast.LENGTH_SHORT
            )
            toast.show()
        }


    }


    private fun showDeviceSelectDialog(deviceList: ArrayList<RenewDeviceSelectBean>) {
        XPopup.Builder(this)
            .asCustom(RenewDeviceSelectDialog(this)
                .setData(deviceList)
                .setOnSelectListener(object : RenewDeviceSelectDialog.OnSelectListener {
                    override fun onSelect(position: Int) {
                        // The button is disabled when the device changes because a new price list
                        // will be loaded and a plan must be picked again.
                        tvRenew.isEnabled = false
                        tvRenew.background = ResourceUtils.getDrawable(R.drawable.product_un_select_buy_btn_bg)
                        // position indexes deviceSelectList, the same list given to the dialog, so
                        // the check skips positions beyond its current size.
                        if (position < deviceSelectList.size) {
                            updateSelectedDevice(deviceSelectList[position])
                        }
                    }
                }))
            .show()
    }

    override fun setLimitDay(days: Double) {
        limitDay = days
    }

    override fun getRenewDevicePrice(list: ArrayList<DevicePriceBean>) {
        //关闭loading弹窗
        hideLoading()
        // Replacing the list drops any earlier selection highlight; skuId keeps its last value
        // until a new item is picked.
        mRenewDevicePriceAdapter?.setList(list)
    }

    override fun getCreateRenewOrderSuccess(data: CreateOrderBean.Data) {
        // The first tenancy detail's skuName is preferred; orderName is used only when there are
        // no details.
        val orderName = if (data.orderTenancyDetails.isNotEmpty()) {
            data.orderTenancyDetails[0].skuName
        } else {
            data.orderName
        }
        // productName falls back to "套餐续费" when no device was selected or its name is empty;
        // order_type is always 0 from this screen.
        startActivity<DeviceOrderConfirmActivity>(
            "productName" to (if (productName.isNullOrEmpty()) "套餐续费" else productName),
            "orderId" to data.orderId,
            "orderName" to orderName,
            "orderNo" to data.orderNo,
            "orderStartTime" to data.orderTimeStr,
            "orderEndTime" to data.invalidTimeStr,
            "totalPayAmount" to data.totalPayAmount,
            "order_type" to 0
        )
    }
}
