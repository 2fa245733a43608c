/*
 * Handles taps on the pay button of an order row in the to-be-paid list. It reads the tapped order
 * from the adapter and opens the order confirmation screen with that order's details as intent
 * extras. It then logs an analytics event. TobePaidFragment creates this listener and registers
 * the button id with the adapter, and the adapter delivers these clicks only because of that
 * registration.
 */
package com.dravivan.boxcloud.ui.mine.my_order.view;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dravivan.boxcloud.R;
import com.dravivan.boxcloud.config.App;
import com.dravivan.boxcloud.ui.buy.order_pay.view.DeviceOrderConfirmActivity;
import com.dravivan.boxcloud.ui.mine.my_order.model.bean.MyOrderBean;
import com.dravivan.boxcloud.ui.mine.my_order.widget.AllOrderAdapter;
import com.umeng.analytics.MobclickAgent;

import kotlin.Pair;

import org.jetbrains.anko.internals.AnkoInternals;

import kotlin.TuplesKt;

import com.chad.library.adapter.base.listener.OnItemChildClickListener;

public final class PayClickListener implements OnItemChildClickListener {

    public final AllOrderAdapter orderAdapter;
    /**
     * Kept only for its host activity, which starts the next screen.
     */
    public final TobePaidFragment fragment;

    public PayClickListener(AllOrderAdapter adapter, TobePaidFragment paidFragment){
        orderAdapter = adapter;
        fragment = paidFragment;
    }

    @Override
    public final  void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        MyOrderBean.Result bean;
        // The adapter may report taps on other child views, so only the pay button id is acted on.
        if (view.getId() == R.id.tv_to_pay_order) {
            // The row comes from the held adapter, not from the callback's adapter argument; the
            // two are the same object when the listener is registered as TobePaidFragment does it.
            bean = orderAdapter.getData().get(position);
            // Seven extras, each keyed by a fixed string name; the values keep the types the
            // bean's getters return.
            Pair[] pairs = new Pair[]{TuplesKt.to("productName", bean.getPurchaseTypeName()), TuplesKt.to("orderId", bean.getOrderId()), TuplesKt.to("orderName", bean.getOrderName()), TuplesKt.to("orderNo", bean.getOrderNo()), TuplesKt.to("orderStartTime", bean.getOrderTimeStr()), TuplesKt.to("orderEndTime", bean.getInvalidTimeStr()), TuplesKt.to("totalPayAmount", bean.getTotalPayAmount())};
            // requireActivity throws IllegalStateException if the fragment is no longer attached.
            FragmentActivity activity = fragment.requireActivity();
            AnkoInternals.internalStartActivity(activity, DeviceOrderConfirmActivity.class, pairs);
            // Fires an analytics event with a fixed id after the screen is started.
            MobclickAgent.onEvent(App.Companion.getMContext(), "my_order_apy");
        }
    }
}
