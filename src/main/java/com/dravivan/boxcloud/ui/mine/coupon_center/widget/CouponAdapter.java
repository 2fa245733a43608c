package com.dravivan.boxcloud.ui.mine.coupon_center.widget;

import android.annotation.SuppressLint;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dravivan.boxcloud.R;
import com.dravivan.boxcloud.ui.mine.coupon_center.model.bean.CouponBean;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Locale;

import com.blankj.utilcode.util.TimeUtils;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;

import androidx.annotation.NonNull;

import org.jetbrains.anko.ViewsKt;

public final class CouponAdapter extends BaseQuickAdapter<CouponBean.Data, BaseViewHolder> {
    public CouponAdapter() {
        super(R.layout.item_coupon_center_coupon);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void convert(@NonNull BaseViewHolder holder, @NonNull CouponBean.Data item) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(item, "item");
        LinearLayout llCouponBg = (LinearLayout) holder.getView(R.id.ll_coupon_bg);
        TextView tvCouponPrice = (TextView) holder.getView(R.id.tv_coupon_price);
        TextView tvCouponPriceTitle = (TextView) holder.getView(R.id.tv_coupon_price_title);
        TextView tvCouponName = (TextView) holder.getView(R.id.tv_coupon_name);
        TextView tvCouponDesc = (TextView) holder.getView(R.id.tv_coupon_desc);
        TextView tvCouponDate = (TextView) holder.getView(R.id.tv_coupon_date);
        TextView tvUseNow = (TextView) holder.getView(R.id.tv_use_now);
        TextView tvUsed = (TextView) holder.getView(R.id.tv_used);
        if (item.getType() == 0) {
            tvCouponName.setText("优惠券");
            if (item.getStatus() == 1) {
                llCouponBg.setBackground(ContextCompat.getDrawable(getContext(), R.mipmap.ic_coupon_center_deprecated_bg));
                ViewsKt.setTextColor(tvCouponPrice, ContextCompat.getColor(getContext(), R.color.color_999999));
                ViewsKt.setTextColor(tvCouponPriceTitle, ContextCompat.getColor(getContext(), R.color.color_999999));
                ViewsKt.setTextColor(tvCouponName, ContextCompat.getColor(getContext(), R.color.color_999999));
                ViewsKt.setTextColor(tvCouponDesc, ContextCompat.getColor(getContext(), R.color.color_999999));
                ViewsKt.setTextColor(tvCouponDate, ContextCompat.getColor(getContext(), R.color.color_999999));
                tvUseNow.setVisibility(8);
                tvUsed.setVisibility(0);
                tvUsed.setText("已使用");
            } else if (item.getStatus() == -1) {
                llCouponBg.setBackground(ContextCompat.getDrawable(getContext(), R.mipmap.ic_coupon_center_deprecated_bg));
                ViewsKt.setTextColor(tvCouponPrice, ContextCompat.getColor(getContext(), R.color.color_999999));
                ViewsKt.setTextColor(tvCouponPriceTitle, ContextCompat.getColor(getContext(), R.color.color_999999));
                ViewsKt.setTextColor(tvCouponName, ContextCompat.getColor(getContext(), R.color.color_999999));
                ViewsKt.setTextColor(tvCouponDesc, ContextCompat.getColor(getContext(), R.color.color_999999));
                ViewsKt.setTextColor(tvCouponDate, ContextCompat.getColor(getContext(), R.color.color_999999));
                tvUseNow.setVisibility(8);
                tvUsed.setVisibility(0);
                tvUsed.setText("已过期");
            } else {
                llCouponBg.setBackground(ContextCompat.getDrawable(getContext(), R.mipmap.ic_coupon_center_effect_bg));
                ViewsKt.setTextColor(tvCouponPrice, ContextCompat.getColor(getContext(), R.color.color_EA4276));
                ViewsKt.setTextColor(tvCouponPriceTitle, ContextCompat.getColor(getContext(), R.color.color_EA4276));
                ViewsKt.setTextColor(tvCouponName, ContextCompat.getColor(getContext(), R.color.color_EA4276));
                ViewsKt.setTextColor(tvCouponDesc, ContextCompat.getColor(getContext(), R.color.color_663333));
                ViewsKt.setTextColor(tvCouponDate, ContextCompat.getColor(getContext(), R.color.color_663333));
                tvUseNow.setVisibility(0);
                tvUsed.setVisibility(8);
            }
            SimpleDateFormat formatTime = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            tvCouponDate.setText("有效期至：" + TimeUtils.getString(item.getCouponExpireUntilTime(), formatTime, 0L, 86400000));
        }
        tvCouponPriceTitle.setText("￥");
        String couponPriceAmount = item.getCouponPriceAmount();
        if (couponPriceAmount != null) {
            StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
            Object[] formatArgs = {Double.valueOf(Double.parseDouble(couponPriceAmount))};
            String resPrice = String.format("%.1f", Arrays.copyOf(formatArgs, formatArgs.length));
            Intrinsics.checkNotNullExpressionValue(resPrice, "java.lang.String.format(format, *args)");
            tvCouponPrice.setText(resPrice);
        }
        // Join the sku descriptions, separated by an enumeration comma
        String desc = "";
        if (!item.getSkuDescArr().isEmpty()) {
            int size = item.getSkuDescArr().size();
            for (int i = 0; i < size; i++) {
                desc = desc + (i != item.getSkuDescArr().size() - 1
                        ? item.getSkuDescArr().get(i) + "、"
                        : item.getSkuDescArr().get(i));
            }
        }
        tvCouponDesc.setText("使用范围：" + desc);
    }
}
