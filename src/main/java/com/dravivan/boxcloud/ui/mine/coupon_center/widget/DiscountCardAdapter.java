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
import java.util.Locale;

import util.DateUtils;

import runtime.Intrinsics;

import annotation.NonNull2;

import ext.ViewExtensions;

import meta.Metadata;

@Metadata(bv = {1, 0, 3}, d1 = "\u0000\u001c\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\u0002\b\u0003\u0018\u00002\u000e\u0012\u0004\u0012\u00020\u0002\u0012\u0004\u0012\u00020\u00030\u0001B\u0005¢\u0006\u0002\u0010\u0004J\u0018\u0010\u0005\u001a\u00020\u00062\u0006\u0010\u0007\u001a\u00020\u00032\u0006\u0010\b\u001a\u00020\u0002H\u0015¨\u0006\t", d2 = {"Lcom/dravivan/boxcloud/ui/mine/coupon_center/widget/DiscountCardAdapter;", "Lcom/chad/library/adapter/base/BaseQuickAdapter;", "Lcom/dravivan/boxcloud/ui/mine/coupon_center/model/bean/CouponBean$Data;", "Lcom/chad/library/adapter/base/viewholder/BaseViewHolder;", "()V", "convert", "", "holder", "item", "app_release"}, k = 1, mv = {1, 4, 0})
public final class DiscountCardAdapter extends BaseQuickAdapter<CouponBean.Data, BaseViewHolder> {
    public DiscountCardAdapter() {
        super(R.layout.item_coupon_center_discount_card, null, 2, null);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void convert(@NonNull2 BaseViewHolder holder, @NonNull2 CouponBean.Data item) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(item, "item");
        LinearLayout llCouponBg = (LinearLayout) holder.getView(R.id.ll_coupon_bg);
        TextView tvCouponDiscount = (TextView) holder.getView(R.id.tv_coupon_discount);
        TextView tvCouponDiscountName = (TextView) holder.getView(R.id.tv_coupon_discount_name);
        TextView tvCouponName = (TextView) holder.getView(R.id.tv_coupon_name);
        TextView tvCouponDesc = (TextView) holder.getView(R.id.tv_coupon_desc);
        TextView tvCouponDate = (TextView) holder.getView(R.id.tv_coupon_date);
        TextView tvUseNow = (TextView) holder.getView(R.id.tv_use_now);
        TextView tvUsed = (TextView) holder.getView(R.id.tv_used);
        if (item.getType() == 1) {
            if (item.getStatus() == 1) {
                llCouponBg.setBackground(ContextCompat.getDrawable(getContext(), R.mipmap.ic_coupon_center_deprecated_bg));
                ViewExtensions.setTextColor(tvCouponDiscount, ContextCompat.getColor(getContext(), R.color.color_999999));
                ViewExtensions.setTextColor(tvCouponName, ContextCompat.getColor(getContext(), R.color.color_999999));
                ViewExtensions.setTextColor(tvCouponDesc, ContextCompat.getColor(getContext(), R.color.color_999999));
                ViewExtensions.setTextColor(tvCouponDate, ContextCompat.getColor(getContext(), R.color.color_999999));
                ViewExtensions.setTextColor(tvCouponDiscountName, ContextCompat.getColor(getContext(), R.color.color_999999));
                tvUseNow.setVisibility(8);
                tvUsed.setVisibility(0);
                tvUsed.setText("已使用");
            } else if (item.getStatus() == -1) {
                llCouponBg.setBackground(ContextCompat.getDrawable(getContext(), R.mipmap.ic_coupon_center_deprecated_bg));
                ViewExtensions.setTextColor(tvCouponDiscount, ContextCompat.getColor(getContext(), R.color.color_999999));
                ViewExtensions.setTextColor(tvCouponName, ContextCompat.getColor(getContext(), R.color.color_999999));
                ViewExtensions.setTextColor(tvCouponDesc, ContextCompat.getColor(getContext(), R.color.color_999999));
                ViewExtensions.setTextColor(tvCouponDate, ContextCompat.getColor(getContext(), R.color.color_999999));
                ViewExtensions.setTextColor(tvCouponDiscountName, ContextCompat.getColor(getContext(), R.color.color_999999));
                tvUseNow.setVisibility(8);
                tvUsed.setVisibility(0);
                tvUsed.setText("已过期");
            } else {
                llCouponBg.setBackground(ContextCompat.getDrawable(getContext(), R.mipmap.ic_coupon_center_effect_bg));
                ViewExtensions.setTextColor(tvCouponDiscount, ContextCompat.getColor(getContext(), R.color.color_EA4276));
                ViewExtensions.setTextColor(tvCouponName, ContextCompat.getColor(getContext(), R.color.color_EA4276));
                ViewExtensions.setTextColor(tvCouponDiscountName, ContextCompat.getColor(getContext(), R.color.color_EA4276));
                ViewExtensions.setTextColor(tvCouponDesc, ContextCompat.getColor(getContext(), R.color.color_663333));
                ViewExtensions.setTextColor(tvCouponDate, ContextCompat.getColor(getContext(), R.color.color_663333));
                tvUseNow.setVisibility(0);
                tvUsed.setVisibility(8);
            }
            tvCouponName.setText("折扣券");
            Double couponDiscount = item.getCouponDiscount();
            tvCouponDiscount.setText(String.valueOf(couponDiscount != null ? Double.valueOf(couponDiscount.doubleValue() * 10) : null));
            SimpleDateFormat formatTime = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            tvCouponDate.setText("有效期至：" + DateUtils.formatDate(item.getCouponExpireUntilTime(), formatTime, 0L, 86400000));
            // Join the sku descriptions, separated by an enumeration comma
            String desc = "";
            if (!item.getSkuDescArr().isEmpty()) {
                int size = item.getSkuDescArr().size();
                for (int i = 0; i < size; i++) {
                    desc = desc + (i != item.getSkuDescArr().size() - 1
                            ? (String) item.getSkuDescArr().get(i) + "、"
                            : (String) item.getSkuDescArr().get(i));
                }
            }
            tvCouponDesc.setText("使用范围：" + desc);
        }
    }
}
