package com.dravivan.boxcloud.ui.mine.my_order.widget

import android.widget.TextView
import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dravivan.boxcloud.R
import com.dravivan.boxcloud.ui.mine.my_order.model.bean.MyOrderBean
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * The orders of an order list (fragment). An unpaid order counts down to its lapse, with "to pay"
 * until then; unBindDisposable stops the countdowns.
 */
class AllOrderAdapter(fragment: Fragment) : BaseQuickAdapter<MyOrderBean.Result, BaseViewHolder>(R.layout.item_all_order) {

    private val countdowns = CompositeDisposable()

    override fun convert(holder: BaseViewHolder, item: MyOrderBean.Result) {
        holder.setText(R.id.tv_order_name, item.orderName)
            .setText(R.id.tv_sku_name, item.skuName)
            .setText(R.id.tv_order_no, "订单号：" + item.orderNo)
            .setText(R.id.tv_order_time, TimeUtils.millis2String(item.orderTimeStr.toLong()))
            .setText(R.id.tv_order_price, "￥" + item.totalPayAmount)
            .setGone(R.id.tv_to_pay_order, item.orderStatus != 0)
        val status = holder.getView<TextView>(R.id.tv_order_status)
        // a recycled row stops the countdown of the order it showed before
        (status.tag as? Disposable)?.let { countdowns.remove(it) }
        status.tag = null
        when (item.orderStatus) {
            50 -> status.text = "已支付"
            -20 -> status.text = "已取消"
            else -> {
                val left = (item.invalidTimeStr.toLong() - TimeUtils.getNowMills()) / 1000
                status.text = if (left > 0) "待支付" else "已失效"
                if (left <= 0) holder.setGone(R.id.tv_to_pay_order, true)
                if (left > 0) status.tag = Observable.intervalRange(0, left + 1, 0, 1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { passed ->
                        val rest = left - passed
                        status.text = if (rest > 0) "待支付 %02d:%02d".format(rest / 60, rest % 60) else "已失效"
                    }.also { countdowns.add(it) }
            }
        }
    }

    fun unBindDisposable() = countdowns.clear()
}
