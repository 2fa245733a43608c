package com.dravivan.boxcloud.ui.mine.coupon_center.widget;

import android.annotation.SuppressLint;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dravivan.boxcloud.R;
import com.dravivan.boxcloud.ui.mine.coupon_center.model.bean.CouponCenterBean;

import runtime.Intrinsics;

import annotation.NonNull2;

import ext.ViewExtensions;

import meta.Metadata;

@Metadata(bv = {1, 0, 3}, d1 = "\u0000\u001c\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\u0002\b\u0003\u0018\u00002\u000e\u0012\u0004\u0012\u00020\u0002\u0012\u0004\u0012\u00020\u00030\u0001B\u0005¢\u0006\u0002\u0010\u0004J\u0018\u0010\u0005\u001a\u00020\u00062\u0006\u0010\u0007\u001a\u00020\u00032\u0006\u0010\b\u001a\u00020\u0002H\u0015¨\u0006\t", d2 = {"Lcom/dravivan/boxcloud/ui/mine/coupon_center/widget/RedPacketAdapter;", "Lcom/chad/library/adapter/base/BaseQuickAdapter;", "Lcom/dravivan/boxcloud/ui/mine/coupon_center/model/bean/CouponCenterBean;", "Lcom/chad/library/adapter/base/viewholder/BaseViewHolder;", "()V", "convert", "", "holder", "item", "app_release"}, k = 1, mv = {1, 4, 0})
public final class RedPacketAdapter extends BaseQuickAdapter<CouponCenterBean, BaseViewHolder> {
    public RedPacketAdapter() {
        super(R.layout.item_coupon_center_red_packet, null, 2, null);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void convert(@NonNull2 BaseViewHolder holder, @NonNull2 CouponCenterBean item) {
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
            ViewExtensions.setTextColor(tvRedPacketName, ContextCompat.getColor(getContext(), R.color.color_999999));
            ViewExtensions.setTextColor(tvRedPacketDesc, ContextCompat.getColor(getContext(), R.color.color_999999));
            ViewExtensions.setTextColor(tvRedPacketPrice, ContextCompat.getColor(getContext(), R.color.color_999999));
            ViewExtensions.setTextColor(tvRedPacketPriceTitle, ContextCompat.getColor(getContext(), R.color.color_999999));
            tvUseNow.setVisibility(8);
            tvUsed.setVisibility(0);
        } else {
            llRedPacketBg.setBackground(ContextCompat.getDrawable(getContext(), R.mipmap.ic_coupon_center_red_packet_effect_bg));
            ViewExtensions.setTextColor(tvRedPacketName, ContextCompat.getColor(getContext(), R.color.white));
            ViewExtensions.setTextColor(tvRedPacketDesc, ContextCompat.getColor(getContext(), R.color.white));
            ViewExtensions.setTextColor(tvRedPacketPrice, ContextCompat.getColor(getContext(), R.color.white));
            ViewExtensions.setTextColor(tvRedPacketPriceTitle, ContextCompat.getColor(getContext(), R.color.white));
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
