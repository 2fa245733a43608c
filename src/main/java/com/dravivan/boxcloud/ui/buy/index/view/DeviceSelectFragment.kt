/*
 * Shows a product's price packages, service areas and coupons as one multi-type RecyclerView list,
 * keeps the user's choices, and turns them into an order. initData asks the presenter for product
 * data and coupons. getDeviceSelectData builds the price item and then requests areas, and
 * getDeviceArea appends the area and coupon items before handing the list to the adapter.
 * updateSelectResult, updateBuyCount and onActivityResult share price, buyCount and the chosen
 * DevicePriceBean, and each recomputes the total through calculateResultMoney. The buy button goes
 * through the presenter, and canCreateOrder and getCreateOrderSuccess then send the order and open
 * the confirmation screen.
 */
package com.dravivan.boxcloud.ui.buy.index.view

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.kotlin.baselibrary.ui.fragment.BaseFragment
import com.dravivan.boxcloud.R
import com.dravivan.boxcloud.bean.LoginOperationEventBusBean
import com.dravivan.boxcloud.ui.buy.index.model.bean.CreateOrderBean
import com.dravivan.boxcloud.ui.buy.index.model.bean.DeviceAreaBean
import com.dravivan.boxcloud.ui.buy.index.model.bean.DeviceSelectBean
import com.dravivan.boxcloud.ui.buy.index.model.bean.DeviceSelectMultiBean
import com.dravivan.boxcloud.ui.buy.index.widget.DeviceMultiSelectAdapter
import com.dravivan.boxcloud.ui.buy.order_pay.view.DeviceOrderConfirmActivity
import com.dravivan.boxcloud.ui.mine.coupon_center.model.bean.CouponBean

import com.dravivan.boxcloud.contract.DeviceSelectContract

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

import com.dravivan.boxcloud.ui.buy.index.presenter.DeviceSelectPresenter

import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ResourceUtils

class DeviceSelectFragment : BaseFragment<DeviceSelectPresenter>(), DeviceSelectContract.View {
    var productId: Int = 0
    /**
     * Stays -1 when no arguments are supplied; getDeviceArea passes it on to the coupon list item.
     */
    private var buyCountLimit: Int = -1
    private var buyCount: Int = 1
    private var mDeviceMultiSelectAdapter: DeviceMultiSelectAdapter? = null

    private var areaId: Int = 0
    var skuId: Int = 0
    /**
     * Index into the price item's devicePriceList; onActivityResult writes a returned coupon into
     * the bean at this index.
     */
    private var selectPackagePos: Int = 0
    var selectCouponPosition: Int = 0
    /**
     * Unit price of the chosen package; 0.0 means nothing is chosen yet, so updateBuyCount leaves
     * the total text alone.
     */
    private var price: Double = 0.0
    /**
     * Copied from the selected price bean; a non-empty value makes canCreateOrder send userCoupon
     * = 1.
     */
    var couponCode: String = ""
    var userCoupon: Int = 0
    private var productName: String? = null

    /**
     * Price (type 0) and coupon (type 2) items are kept as fields and refilled in place on every
     * reload, while the area item (type 1) is rebuilt each time in getDeviceArea.
     */
    private var mDevicePriceSelectMultiBean: DeviceSelectMultiBean = DeviceSelectMultiBean(0)
    private var mDeviceCouponSelectMultiBean: DeviceSelectMultiBean = DeviceSelectMultiBean(2)

    private var mDevicePriceBean: DeviceSelectMultiBean.DevicePriceBean? = null

    /**
     * Filled in the order price, area, coupon; updateSelectResult relies on index 0 being the
     * price item.
     */
    private var mDeviceMultiSelectList: ArrayList<DeviceSelectMultiBean> = arrayListOf()

    /**
     * Full coupon list from the presenter; updateSelectResult shows only the subset that matches
     * the chosen skuId.
     */
    private var mCouponListData: ArrayList<CouponBean.Data> = arrayListOf()

    override fun getLayoutId(): Int {
        return R.layout.fragment_device_selectl
    }

    override fun createPresenter(): DeviceSelectPresenter {
        // Throws if the fragment is not yet attached to a context.
        return DeviceSelectPresenter(this, context!!)
    }

    override fun initView() {
        super.initView()
        mDeviceMultiSelectAdapter = DeviceMultiSelectAdapter(childFragmentManager, this)
        requireView().findViewById<RecyclerView>(R.id.ryDeviceMulti).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.ryDeviceMulti).adapter = mDeviceMultiSelectAdapter
    }

    override fun initData() {
        super.initData()
        // Registration here is paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this)
        mPresenter.requestDeviceSelect(productId)
        mPresenter.requestCouponData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            // Both keys are written by newInstance; a missing key reads as 0.
            productId = arguments?.getInt("productId")!!
            buyCountLimit = arguments?.getInt(BUY_COUNT_LIMIT_KEY)!!
        }
    }

    override fun initListener() {
        super.initListener()
        requireView().findViewById<TextView>(R.id.tvProductBuy).onClick {
            mPresenter.requestTobePayOrder()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginOperation(bean: LoginOperationEventBusBean) {
        // Flag 1 drops every selection, disables the buy button and reloads product and coupon
        // data from scratch.
        if (bean.flag == 1) {
            // The retained price and coupon items are added back by getDeviceSelectData and
            // getDeviceArea.
            mDeviceMultiSelectList.clear()
            skuId = 0
            price = 0.0
            couponCode = ""
            requireView().findViewById<TextView>(R.id.tvProductBuy).isEnabled = false
            requireView().findViewById<TextView>(R.id.tvProductBuy).setTextColor(ColorUtils.getColor(R.color.color_999999))
            requireView().findViewById<TextView>(R.id.tvProductBuy).setBackground(ResourceUtils.getDrawable(R.drawable.product_un_select_buy_btn_bg))
            mPresenter.requestDeviceSelect(productId)
            mPresenter.requestCouponData()
        }
    }

    /**
     * 选择地区回调
     */
    fun updateSelectAreaId(areaId: Int) {
        this.areaId = areaId
    }

    /**
     * 更新购买数量
     */
    @SuppressLint("SetTextI18n")
    fun updateBuyCount(count: Int) {
        buyCount = count
        // Example: price 99.0 and count 3 with no coupon gives "合计：￥297.00"; the fallback branch
        // prints the raw product unformatted, for example 297.0.
        if (price != 0.0) {
            if (mDevicePriceBean != null) {
                val finalPrice = calculateResultMoney(mDevicePriceBean!!)
                requireView().findViewById<TextView>(R.id.tvCountPrice).text = "合计：￥" + "%.2f".format(finalPrice)
            } else {
                requireView().findViewById<TextView>(R.id.tvCountPrice).text = "合计：￥" + price * buyCount
            }
        }
    }

    /**
     * 更新选中类型和领取的优惠券后，更新结果
     */
    @SuppressLint("SetTextI18n")
    fun updateSelectResult(pos: Int, priceStr: String?) {
        // A null or empty string keeps the previous price.
        if (priceStr != null)
            if (priceStr.isNotEmpty()) {
                this.price = priceStr.toDouble()
            }
        selectPackagePos = pos
        // If pos is out of range, price and selectPackagePos are still stored but the total,
        // button and coupons stay unchanged.
        if (mDevicePriceSelectMultiBean.mDevicePriceTypeBean.devicePriceList.size > pos) {
            val bean = mDevicePriceSelectMultiBean.mDevicePriceTypeBean.devicePriceList[pos]
            couponCode = bean.couponCode
            mDevicePriceBean = bean
            val finalPrice = calculateResultMoney(bean)
            requireView().findViewById<TextView>(R.id.tvCountPrice).text = "合计：￥" + "%.2f".format(finalPrice)
            requireView().findViewById<TextView>(R.id.tvProductBuy).isEnabled = true
            requireView().findViewById<TextView>(R.id.tvProductBuy).setTextColor(ColorUtils.getColor(R.color.color_333333))
            requireView().findViewById<TextView>(R.id.tvProductBuy).setBackground(ResourceUtils.getDrawable(R.drawable.product_select_buy_btn_bg))
            // Only the bean at pos is marked selected, and its skuId becomes the one used for
            // ordering; a null skuId throws here.
            if (mDeviceMultiSelectList.size != 0) {
                val priceBeanList = mDeviceMultiSelectList[0].mDevicePriceTypeBean.devicePriceList
                for (i in 0 until priceBeanList.size) {
                    priceBeanList[i].select = pos == i
                    if (i == pos) {
                        skuId = priceBeanList[i].skuId!!
                    }
                }
            }
            mDeviceMultiSelectAdapter?.notifyDataSetChanged()
            // The coupon item gets only the coupons whose skuIdArr holds the chosen skuId;
            // mCouponListData itself keeps the full list.
            if (mCouponListData.size != 0) {
                val mayUseCouponList = ArrayList<CouponBean.Data>()
                for (data in mCouponListData) {
                    if (data.skuIdArr.contains(skuId)) {
                        mayUseCouponList.add(data)
                    }
                }
                updateCouponStatus(mayUseCouponList)
            }

        }
    }

    /**
     * 计算使用优惠券后的合计金额
     */
    private fun calculateResultMoney(bean: DeviceSelectMultiBean.DevicePriceBean?): Double {
        // Gives 0.0 for a null bean. A coupon applies only when couponId is nonzero and couponCode
        // is non-empty. Type 0 subtracts its amount once from the whole total: price 50, count 2,
        // amount "20" gives 80. Type 1 multiplies the total: discount 0.8 gives 80. Any other type
        // leaves 0.0.
        var resultDouble = 0.0
        if (bean != null) {
            if (bean.couponId != 0 && bean.couponCode.isNotEmpty()) {
                when (bean.couponType) {
                    //满减劵
                    0 -> resultDouble = price * buyCount - bean.couponPriceAmount?.toDouble()!!
                    //折扣劵
                    1 -> resultDouble = price * buyCount * bean.couponDiscount!!
                }
            } else {
                resultDouble = price * buyCount
            }
        }
        return resultDouble
    }

    @SuppressLint("SetTextI18n")
    override fun getDeviceSelectData(bean: DeviceSelectBean) {
        // Rebuilds from scratch, so repeated loads do not stack items.
        mDeviceMultiSelectList.clear()
        productName = bean.data.productName
        val arrayList = arrayListOf<DeviceSelectMultiBean.DevicePriceBean>()
        for (data in bean.data.tenancySkus) {
            arrayList.add(
                DeviceSelectMultiBean.DevicePriceBean().apply {
                    activityPrice = data.activityPrice
                    productSkuIntro = data.productSkuIntro
                    salePrice = data.salePrice
                    skuBannerRsurl = data.skuBannerRsurl
                    skuId = data.skuId
                    skuLogoLsurl = data.skuLogoLsurl
                    skuName = data.skuName
                    skuNo = data.skuNo
                    validTimes = data.validTimes
                    // Every reload starts with no package selected.
                    select = false
                    flashSaleTime = data.flashSaleTime
                }
            )
        }
        mDevicePriceSelectMultiBean.mDevicePriceTypeBean = DeviceSelectMultiBean.DevicePriceTypeBean(
            bean.data.logoRsurl,
            bean.data.productName,
            bean.data.brandName,
            bean.data.memory,
            bean.data.cpu,
            bean.data.storage,
            bean.data.productIntro,
            bean.data.titleColor,
            bean.data.traitColor,
            bean.data.configColor,
            bean.data.dpi,
            arrayList
        )
        mDeviceMultiSelectList.add(mDevicePriceSelectMultiBean)
        // Requesting areas only after the price item exists keeps the list order price, area,
        // coupon.
        mPresenter.requestDeviceArea()
    }


    override fun getDeviceArea(areaList: ArrayList<DeviceAreaBean.Data>) {
        val mDeviceAreaSelectMultiBean = DeviceSelectMultiBean(1)
        val mDeviceAreaSelectList = arrayListOf<DeviceSelectMultiBean.DeviceAreaBean>()
        for (data in areaList) {
            mDeviceAreaSelectList.add(
                DeviceSelectMultiBean.DeviceAreaBean(
                    data.id,
                    data.area,
                    false
                )
            )
        }
        mDeviceAreaSelectMultiBean.mDeviceAreaList = mDeviceAreaSelectList
        mDeviceMultiSelectList.add(mDeviceAreaSelectMultiBean)

        // The coupon item is the retained field, so coupon data set earlier by updateCouponStatus
        // stays with it.
        mDeviceCouponSelectMultiBean.buyCountLimit = buyCountLimit
        mDeviceMultiSelectList.add(mDeviceCouponSelectMultiBean)

        // The adapter receives the list only once all three items are present.
        mDeviceMultiSelectAdapter?.setList(mDeviceMultiSelectList)
    }

    @SuppressLint("SetTextI18n")
    override fun getCreateOrderSuccess(bean: CreateOrderBean.Data) {
        LogUtils.d("talronix $bean")
        // The confirm screen shows the first tenancy detail's skuName when one exists, otherwise
        // the order name.
        requireActivity().startActivity<DeviceOrderConfirmActivity>(
            "productName" to productName,
            "orderId" to bean.orderId,
            "orderName" to if (bean.orderTenancyDetails.isNotEmpty()) bean.orderTenancyDetails[0].skuName else bean.orderName,
            "orderNo" to bean.orderNo,
            "orderStartTime" to bean.orderTimeStr,
            "orderEndTime" to bean.invalidTimeStr,
            "totalPayAmount" to bean.totalPayAmount,
            "order_type" to 1
        )
    }

    override fun canCreateOrder() {
        // Sends userCoupon 1 with the code when a coupon is chosen, otherwise 0 with an empty
        // code.
        userCoupon = if (couponCode.isNotEmpty()) {
            1
        } else {
            0
        }
        mPresenter.createOrder(areaId, buyCount, skuId, userCoupon, couponCode)
    }

    /**
     * 更新优惠券使用状态
     */
    override fun getAllCouponData(list: ArrayList<CouponBean.Data>) {
        // Replaces the cache, so a reload after the flag-1 event does not duplicate coupons.
        mCouponListData.clear()
        mCouponListData.addAll(list)
        updateCouponStatus(mCouponListData)
    }

    /**
     * 更新优惠券使用状态
     */
    private fun updateCouponStatus(list: ArrayList<CouponBean.Data>) {
        // Counts coupons with status 0; statuses [0, 1, 0] give useCouponCount 2.
        var mayUseCount = 0
        for (data in list) {
            if (data.status == 0) {
                mayUseCount++
            }
        }
        mDeviceCouponSelectMultiBean.mCouponList = list
        mDeviceCouponSelectMultiBean.useCouponCount = mayUseCount
        mDeviceMultiSelectAdapter?.notifyDataSetChanged()
    }


    override fun dismissLoadingDialog() {
        super.dismissLoadingDialog()
        (parentFragment as BuyFragment).loadingFinish()
    }

    override fun showLoadingDialog() {
        super.showLoadingDialog()
        showLoading()
    }


    companion object {
        const val REQUEST_CODE_SELECT_COUPON = 10001
        const val BUY_COUNT_LIMIT_KEY = "buy_count_limit"

        @JvmStatic
        fun newInstance(productId: Int, buyCountLimit: Int): DeviceSelectFragment {
            // Writes under the same keys that onCreate reads back.
            val fragment = DeviceSelectFragment()
            val bundle = Bundle()
            bundle.putInt("productId", productId)
            bundle.putInt(BUY_COUNT_LIMIT_KEY, buyCountLimit)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result that carries extras is applied, whatever its request or result code.
        if (data != null) {
            if (data.extras != null) {
                // Storing the coupon on the selected package bean is what lets
                // calculateResultMoney apply it.
                val priceBean = mDevicePriceSelectMultiBean.mDevicePriceTypeBean.devicePriceList[selectPackagePos]
                selectCouponPosition = data.extras!!.getInt("select_coupon_pos")
                priceBean.couponId = data.extras!!.getInt("couponId")
                // Defaults to an empty string, which makes calculateResultMoney ignore the coupon.
                priceBean.couponCode = data.extras!!.getString("coupon_code", "")
                priceBean.couponType = data.extras!!.getInt("coupon_type")
                priceBean.couponPriceAmount = data.extras!!.getString("coupon_price")
                priceBean.couponDiscount = data.extras!!.getDouble("coupon_discount")
                mDeviceCouponSelectMultiBean.selectCouponPos = selectCouponPosition
                mDeviceMultiSelectAdapter?.notifyDataSetChanged()
                // Re-runs the selection with the current price so the total, couponCode, skuId and
                // coupon list reflect the new coupon.
                updateSelectResult(selectPackagePos, price.toString())
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the registration in initData so the bus stops delivering to this fragment.
        EventBus.getDefault().unregister(this)
    }


    override fun onRefreshed() {
        super.onRefreshed()
        // Hides the loading view once a refresh completes.
        hideLoading()
    }
}
