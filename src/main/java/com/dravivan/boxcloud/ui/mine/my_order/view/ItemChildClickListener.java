/*
 * Handles taps on the pay button of an order row. It reads the order at the tapped position and
 * opens DeviceOrderConfirmActivity through Anko with seven named extras describing that order. It
 * then records an analytics event. AllOrderFragment creates it with its own adapter and itself, so
 * it acts on that fragment's data and activity.
 */
package com.dravivan.boxcloud.ui.mine.my_order.view;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dravivan.boxcloud.R;
import com.dravivan.boxcloud.config.App;
import com.dravivan.boxcloud.ui.buy.order_pay.view.DeviceOrderConfirmActivity;
import com.dravivan.boxcloud.ui.mine.my_order.model.bean.MyOrderBean;
import com.dravivan.boxcloud.ui.mine.my_order.widget.AllOrderAdapter;
import com.umeng.analytics.MobclickAgent;

import kotlin.Pair;

import org.jetbrains.annotations.NotNull;

import org.jetbrains.anko.internals.AnkoInternals;

import kotlin.TuplesKt;

import com.chad.library.adapter.base.listener.OnItemChildClickListener;

public final class ItemChildClickListener implements OnItemChildClickListener {
    final AllOrderAdapter orderAdapter;
    final AllOrderFragment fragment;

    @Override
    public final void onItemChildClick(@NotNull BaseQuickAdapter<?, ?> adapter, @NotNull View view, int position) {
        // Taps on any other child view are ignored.
        if (view.getId() == R.id.tv_to_pay_order) {
            // The position indexes the stored order adapter's own data rather than the adapter
            // argument.
            MyOrderBean.Result result = this.orderAdapter.getData().get(position);
            Pair[] params = new Pair[7];
            params[0] = TuplesKt.to("productName", result.getPurchaseTypeName());
            params[1] = TuplesKt.to("orderId", result.getOrderId());
            params[2] = TuplesKt.to("orderName", result.getSkuName());
            params[3] = TuplesKt.to("orderNo", result.getOrderNo());
            params[4] = TuplesKt.to("orderStartTime", result.getOrderTimeStr());
            params[5] = TuplesKt.to("orderEndTime", result.getInvalidTimeStr());
            // The amount is boxed as a Double so it can travel in the Pair array with the string
            // values.
            params[6] = TuplesKt.to("totalPayAmount", Double.valueOf(result.getTotalPayAmount()));
            // requireActivity throws if the fragment is no longer attached, so the tap only works
            // while the order screen is showing.
            AnkoInternals.internalStartActivity(fragment.requireActivity(), DeviceOrderConfirmActivity.class, params);
            // The event is recorded after the new screen has been requested, using the
            // application-wide context rather than the fragment's.
            MobclickAgent.onEvent(App.Companion.getMContext(), "my_order_apy");
        }
    }

    public ItemChildClickListener(AllOrderAdapter adapter, AllOrderFragment fragment) {
        this.orderAdapter = adapter;
        this.fragment = fragment;
    }
}
