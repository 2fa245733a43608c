package com.dravivan.boxcloud.ui.buy.index.widget

import android.content.Intent
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dravivan.boxcloud.R
import com.dravivan.boxcloud.ui.buy.index.model.bean.DeviceSelectMultiBean
import com.dravivan.boxcloud.ui.buy.index.view.DeviceSelectFragment
import com.dravivan.boxcloud.ui.buy.selectDiscount.view.SelectDiscountActivity
import com.lxj.xpopup.XPopup
import java.math.BigDecimal

/**
 * A product page's rows: the product with its packages, the areas, then the coupon and the count.
 * Choices go to the page. The coupon picker is opened through the buy tab, which hands its result
 * to the page of its product.
 */
class DeviceMultiSelectAdapter(fragmentManager: FragmentManager, private val fragment: DeviceSelectFragment) :
    BaseMultiItemQuickAdapter<DeviceSelectMultiBean, BaseViewHolder>() {

    /** The devices to buy, as last confirmed in the count dialog. */
    private var buyCount = 1

    init {
        addItemType(0, R.layout.item_device_multi_price)
        addItemType(1, R.layout.item_device_multi_area)
        addItemType(2, R.layout.item_device_multi_coupon)
    }

    override fun convert(holder: BaseViewHolder, item: DeviceSelectMultiBean) {
        when (item.itemType) {
            0 -> {
                val product = item.mDevicePriceTypeBean
                holder.setText(R.id.tv_product_name, product.productName)
                holder.setText(R.id.tv_product_config, listOfNotNull(product.cpu, product.memory, product.storage, product.dpi).joinToString(" "))
                holder.setText(R.id.tv_product_intro, product.productIntro)
                grid(holder.getView(R.id.ry_device_price), DevicePriceSelectAdapter(), product.devicePriceList) { position ->
                    fragment.updateSelectResult(position, product.devicePriceList[position].activityPrice?.toString())
                }
            }
            1 -> grid(holder.getView(R.id.ry_device_area), DeviceAreaSelectAdapter(), item.mDeviceAreaList) { position ->
                item.mDeviceAreaList.forEachIndexed { index, area -> area.isSelect = index == position }
                fragment.updateSelectAreaId(item.mDeviceAreaList[position].id)
                notifyItemChanged(holder.adapterPosition)
            }
            2 -> {
                val chosen = data.firstOrNull { it.itemType == 0 }?.mDevicePriceTypeBean?.devicePriceList?.firstOrNull { it.select == true }
                holder.setText(R.id.tv_coupon, when {
                    chosen != null && chosen.couponCode.isNotEmpty() && chosen.couponType == 0 -> "-￥${chosen.couponPriceAmount}"
                    chosen != null && chosen.couponCode.isNotEmpty() -> "${BigDecimal.valueOf(chosen.couponDiscount ?: 1.0).multiply(BigDecimal.TEN).toDouble()}折"
                    item.useCouponCount > 0 -> "${item.useCouponCount}张可用"
                    else -> "暂无可用"
                })
                holder.setText(R.id.tv_buy_count, "${buyCount}台")
                holder.getView<android.view.View>(R.id.ll_coupon).setOnClickListener { selectCoupon(item) }
                holder.getView<android.view.View>(R.id.ll_buy_count).setOnClickListener { inputCount(item) }
            }
        }
    }

    private fun <T> grid(list: RecyclerView, adapter: BaseQuickAdapter<T, BaseViewHolder>, items: List<T>, onClick: (Int) -> Unit) {
        list.layoutManager = GridLayoutManager(context, 3)
        list.adapter = adapter
        adapter.setList(items)
        adapter.setOnItemClickListener { _, _, position -> onClick(position) }
    }

    @Suppress("DEPRECATION")
    private fun selectCoupon(item: DeviceSelectMultiBean) {
        val intent = Intent(context, SelectDiscountActivity::class.java)
            .putExtra("discountTypeTitle", "选择优惠券")
            .putExtra("select_coupon_pos", item.selectCouponPos)
            .putExtra("discount_type", 1)
            .putExtra("productId", fragment.productId)
            .putExtra("select_discount_data", GsonUtils.toJson(item.mCouponList))
        fragment.requireParentFragment().startActivityForResult(intent, DeviceSelectFragment.REQUEST_CODE_SELECT_COUPON)
    }

    private fun inputCount(item: DeviceSelectMultiBean) {
        XPopup.Builder(context).asCustom(InputDeviceCountDialog(context, buyCount.toString(), object : InputDeviceCountDialog.DialogListener {
            override fun cancel() {}

            override fun confirm(count: String?) {
                val number = count?.toIntOrNull() ?: return
                if (item.buyCountLimit > 0 && number > item.buyCountLimit) return ToastUtils.showShort("每单最多购买${item.buyCountLimit}台")
                buyCount = number
                fragment.updateBuyCount(number)
                notifyDataSetChanged()
            }
        })).show()
    }
}
