package com.dravivan.boxcloud.ui.mine.coupon_center.widget;

import android.annotation.SuppressLint;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dravivan.boxcloud.R;
import com.dravivan.boxcloud.ui.mine.coupon_center.model.bean.CouponCenterBean;

import kotlin.jvm.internal.Intrinsics;

import androidx.annotation.NonNull;

import org.jetbrains.anko.ViewsKt;

public final class RedPacketAdapter extends BaseQuickAdapter<CouponCenterBean, BaseViewHolder> {
    public RedPacketAdapter() {
        super(R.layout.item_coupon_center_red_packet);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void convert(@NonNull BaseViewHolder holder, @NonNull CouponCenterBean item) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(item, "item");
        LinearLayout llRedPacketBg = (LinearLayout) holder.getView(R.id.ll_red_packet_bg);
        TextView tvRedPacketName = (TextView) holder.getView(R.id.tv_red_packet_name);
        TextView tvRedPacketDesc = (TextView) holder.getView(R.id.tv_red_packet_desc);
        TextView tvRedPacketPriceTitle = (TextView) holder.getView(R.id.tv_red_packet_price_title);
        TextView tvRedPacketPrice = (TextView) holder.getView(R.id.tv_red_packet_price);
        TextView tvDate = (TextView) holder.getView(R.id.tv_date);
        TextView tvUseNow = (TextView) holder.getView(R.id.tv_use_now);
        TextView tvUsed = (TextView) holder.getView(R.id.tv_used);
        if (item.isDeprecated()) {
            llRedPacketBg.setBackground(ContextCompat.getDrawable(getContext(), R.mipmap.ic_coupon_center_red_packet_deprecated_bg));
            ViewsKt.setTextColor(tvRedPacketName, ContextCompat.getColor(getContext(), R.color.color_999999));
            ViewsKt.setTextColor(tvRedPacketDesc, ContextCompat.getColor(getContext(), R.color.color_999999));
            ViewsKt.setTextColor(tvRedPacketPrice, ContextCompat.getColor(getContext(), R.color.color_999999));
            ViewsKt.setTextColor(tvRedPacketPriceTitle, ContextCompat.getColor(getContext(), R.color.color_999999));
            tvUseNow.setVisibility(8);
            tvUsed.setVisibility(0);
        } else {
            llRedPacketBg.setBackground(ContextCompat.getDrawable(getContext(), R.mipmap.ic_coupon_center_red_packet_effect_bg));
            ViewsKt.setTextColor(tvRedPacketName, ContextCompat.getColor(getContext(), R.color.white));
            ViewsKt.setTextColor(tvRedPacketDesc, ContextCompat.getColor(getContext(), R.color.white));
            ViewsKt.setTextColor(tvRedPacketPrice, ContextCompat.getColor(getContext(), R.color.white));
            ViewsKt.setTextColor(tvRedPacketPriceTitle, ContextCompat.getColor(getContext(), R.color.white));
            tvUseNow.setVisibility(0);
            tvUsed.setVisibility(8);
        }
        tvRedPacketName.setText(item.getName());
        tvRedPacketDesc.setText(item.getDesc());
        tvRedPacketPriceTitle.setText("￥");
        tvRedPacketPrice.setText(item.getPrice());
        tvDate.setText(item.getDate());
    }
}
