/*
 * Shows the usable coupons or red packets from a JSON list passed in the launching intent, lets
 * the user select at most one, and returns its details to the caller as an OK result. initData
 * reads the bundle, keeps only entries with status 0 as DiscountBean rows, marks the incoming
 * position as selected, and builds the adapter. initListener attaches click handlers to that
 * adapter, so it only has an effect once initData has created it. Each selection change copies the
 * chosen row into the private fields, which setResultData later packs into the result intent.
 */
package com.dravivan.boxcloud.ui.buy.selectDiscount.view

import android.app.Activity
import android.content.Intent
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.kotlin.baselibrary.ui.activity.BaseActivity
import com.dravivan.boxcloud.R
import com.dravivan.boxcloud.config.App
import com.dravivan.boxcloud.contract.SelectDiscountContract
import com.dravivan.boxcloud.ui.buy.selectDiscount.model.bean.DiscountBean
import com.dravivan.boxcloud.ui.buy.selectDiscount.presenter.SelectDiscountPresenter
import com.dravivan.boxcloud.ui.buy.selectDiscount.widget.SelectDiscountAdapter
import com.dravivan.boxcloud.ui.mine.coupon_center.model.bean.CouponBean
import com.dravivan.boxcloud.utils.TrackViewUtils
import com.umeng.analytics.MobclickAgent
import java.text.SimpleDateFormat
import java.util.Locale
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.TimeUtils
import kotlinx.android.synthetic.main.activity_select_discount.*
import org.jetbrains.anko.sdk27.coroutines.onClick

class SelectDiscountActivity : BaseActivity<SelectDiscountPresenter>(), SelectDiscountContract.View {

    override fun getLayoutId(): Int {
        return R.layout.activity_select_discount
    }

    override fun createPresenter(): SelectDiscountPresenter {
        return SelectDiscountPresenter(this)
    }

    //优惠卷类型
    private var discountType = 0

    //优惠卷id
    private var couponId = 0

    //当前选中优惠券位置
    private var selectCouponPos = 0

    //优惠卷类型
    private var couponType = 0

    //优惠卷价格
    private var couponPrice: String? = null

    //优惠卷折扣
    private var couponDiscount: Double? = null
    private var productId = 0

    private var mSelectDiscountAdapter: SelectDiscountAdapter? = null

    /**
     * Holds only entries whose status is 0, in the order they arrived.
     */
    private val mSelectDiscountList = ArrayList<DiscountBean>()

    private var couponCode = ""

    override fun initData() {
        super.initData()
        val mBundle = intent?.extras
        if (mBundle != null) {
            val discountTypeTitle = mBundle.getString("discountTypeTitle")
            selectCouponPos = mBundle.getInt("select_coupon_pos")
            discountType = mBundle.getInt("discount_type")
            productId = mBundle.getInt("productId")
            tvDiscountTypeTitle.text = discountTypeTitle
            when (discountType) {
                0 -> {
                    //购买页-红包列表页
                    MobclickAgent.onEvent(App.mContext, "buy_red_packet_select_page")
                }
                1 -> {
                    //购买页-优惠券列表页
                    MobclickAgent.onEvent(App.mContext, "buy_coupon_select_page")
                }
            }
            val selectDiscountData = mBundle.getString("select_discount_data")
            // The JSON list is turned directly into CouponBean.Data items.
            val discountData: ArrayList<CouponBean.Data> =
                GsonUtils.fromJson(selectDiscountData, GsonUtils.getListType(CouponBean.Data::class.java))
            for (i in 0 until discountData.size) {
                //可用 status:0
                if (discountData[i].status == 0) {
                    var skuDescDesc = ""
                    // Joins the SKU names with "、" and adds no separator after the last one:
                    // ["A","B","C"] becomes "A、B、C", and an empty array leaves "".
                    if (discountData[i].skuDescArr.isNotEmpty()) {
                        for (j in 0 until discountData[i].skuDescArr.size) {
                            if (j != discountData[i].skuDescArr.size - 1) {
                                skuDescDesc = skuDescDesc + discountData[i].skuDescArr[j] + "、"
                            } else {
                                skuDescDesc += discountData[i].skuDescArr[j]
                            }
                        }
                    }
                    // A time span of 0 adds no offset, so the unit of 86,400,000 ms (one day) has
                    // no effect and the expiry millis are simply formatted as yyyy-MM-dd.
                    val addTimer = TimeUtils.getString(
                        discountData[i].couponExpireUntilTime,
                        SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()), 0L, 86400 * 1000
                    )
                    mSelectDiscountList.add(
                        DiscountBean(
                            discountData[i].type, skuDescDesc, discountData[i].couponPriceAmount, discountData[i].couponDiscount,
                            addTimer, false, discountData[i].tCouponId, discountData[i].couponCode
                        )
                    )
                }
            }
        }
        // Guards the incoming position: if it is not below the number of usable entries, no row is
        // preselected.
        if (selectCouponPos < mSelectDiscountList.size) {
            mSelectDiscountList[selectCouponPos].isSelect = true
        }
        mSelectDiscountAdapter = SelectDiscountAdapter()
        rySelectCount.layoutManager = LinearLayoutManager(this)
        rySelectCount.adapter = mSelectDiscountAdapter
        mSelectDiscountAdapter?.setList(mSelectDiscountList)
        // Copies the preselected row into the fields and enables the confirm button. When the
        // position is out of range, neither step runs and the button keeps its layout state.
        mSelectDiscountAdapter?.takeIf { selectCouponPos < it.data.size }?.let { adapter ->
            updateSelectData(
                adapter.data[selectCouponPos].isSelect,
                adapter.data[selectCouponPos], selectCouponPos
            )
            updateSelectConfirmBtnStatus(adapter.data[selectCouponPos].isSelect)
        }
    }

    override fun initListener() {
        super.initListener()
        mSelectDiscountAdapter?.apply {
            addChildClickViewIds(R.id.rb_discount_select)
            // The radio button and the whole row share the same toggle. Tapping the selected row
            // clears it, and tapping another row clears all the others, so at most one row stays
            // selected. For example, with row 1 selected, tapping row 2 unselects 1 and selects 2.
            setOnItemChildClickListener { _, _, position ->
                for (i in 0 until data.size) {
                    if (i != position) {
                        data[i].isSelect = false
                    } else {
                        data[position].isSelect = !data[position].isSelect
                    }
                }
                updateSelectConfirmBtnStatus(data[position].isSelect)
                updateSelectData(data[position].isSelect, data[position], position)
                // A full refresh is needed because up to two rows change their radio state.
                notifyDataSetChanged()
            }
            setOnItemClickListener { _, _, position ->
                for (i in 0 until data.size) {
                    if (i != position) {
                        data[i].isSelect = false
                    } else {
                        data[position].isSelect = !data[position].isSelect
                    }
                }
                updateSelectConfirmBtnStatus(data[position].isSelect)
                updateSelectData(data[position].isSelect, data[position], position)
                notifyDataSetChanged()
            }
        }
        tvSure.onClick {
            setResultData()
        }
        mBackIv.onClick {
            finish()
        }
        // Clears the selection fields before returning, so the caller receives couponId 0, an
        // empty coupon_code and null price and discount.
        tvDoNotUseCoupon.onClick {
            updateUnSelectDiscount()
            setResultData()
        }
    }

    /**
     * With selectIsSelect true, this stores the row's code, id, type, price and discount along
     * with its position. With false, it falls back to clearing the fields.
     */
    private fun updateSelectData(selectIsSelect: Boolean, discountBean: DiscountBean, position: Int) {
        if (selectIsSelect) {
            couponCode = discountBean.couponCode
            couponId = discountBean.couponId
            selectCouponPos = position
            couponType = discountBean.type
            couponPrice = discountBean.price
            couponDiscount = discountBean.discount
        } else {
            updateUnSelectDiscount()
        }
    }

    /**
     * Resets the id, code, position, price and discount. couponType keeps its last value.
     */
    private fun updateUnSelectDiscount() {
        couponCode = ""
        couponId = 0
        selectCouponPos = 0
        couponPrice = null
        couponDiscount = null
    }

    /**
     * Confirming is possible only while a row is selected. The button switches between a green,
     * white-text enabled style and a grey, disabled style.
     */
    private fun updateSelectConfirmBtnStatus(selectIsSelect: Boolean) {
        if (selectIsSelect) {
            tvSure.run {
                isEnabled = true
                background = ContextCompat.getDrawable(
                    this@SelectDiscountActivity,
                    R.drawable.corner_green_solid_20_radius_bg
                )
                setTextColor(ColorUtils.getColor(R.color.white))
            }
        } else {
            tvSure.run {
                isEnabled = false
                background = ContextCompat.getDrawable(
                    this@SelectDiscountActivity,
                    R.drawable.corner_light_grey_solid_20_radius_bg
                )
                setTextColor(ColorUtils.getColor(R.color.color_999999))
            }
        }
    }

    /**
     * Sends the current field values back with RESULT_OK and closes the screen. The back arrow
     * instead finishes without setting a result.
     */
    private fun setResultData() {
        //优惠券选择
        TrackViewUtils.track("coupon_center_coupon_select")
        val intent = Intent()
        intent.putExtra("couponId", couponId)
        intent.putExtra("coupon_code", couponCode)
        intent.putExtra("select_coupon_pos", selectCouponPos)
        intent.putExtra("productId", productId)
        intent.putExtra("coupon_type", couponType)
        intent.putExtra("coupon_price", couponPrice)
        intent.putExtra("coupon_discount", couponDiscount)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }
}
