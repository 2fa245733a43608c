/*
 * Renders each renewal package card: the name, the activity price, the struck-through sale price,
 * and a checkbox and colours that follow the bean's selected flag. The list framework calls
 * convert for every bound row, so whoever changes the selection must update isSelect on the beans
 * and rebind for the highlight to move.
 */
package com.dravivan.boxcloud.ui.buy.extent_server.widget;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.SpanUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dravivan.boxcloud.R;
import com.dravivan.boxcloud.ui.buy.extent_server.model.bean.ExtentServerSelectBean;


/**
 * 续费套餐选择适配器
 **/
public final class ExtentServerPackageSelectAdapter extends BaseQuickAdapter<ExtentServerSelectBean.ServerPackageBean, BaseViewHolder> {

    public ExtentServerPackageSelectAdapter() {
        super(R.layout.item_extent_server_package);
    }
    @SuppressLint("SetTextI18n")
    @Override
    public void convert(@NonNull BaseViewHolder holder, @NonNull ExtentServerSelectBean.ServerPackageBean item) {
        TextView tvPackageName = holder.getView(R.id.tv_package_name);
        TextView tvNowPrice = holder.getView(R.id.tv_now_price);
        TextView tvOriginalPrice = holder.getView(R.id.tv_original_price);

        tvPackageName.setText(item.getDayName());
        tvNowPrice.setText("￥"+item.getActivityPrice());
        // SpanUtils builds the spanned text and applies it to tvOriginalPrice on create(),
        // striking through both the "原价 ￥" label and the amount.
        SpanUtils.with(tvOriginalPrice)
                .append("原价 ￥"+item.getSalePrice())
                .setStrikethrough()
                .create();
        CheckBox cbSelect = holder.getView(R.id.cb_package);
        // The checkbox only mirrors the bean; nothing here listens for its clicks.
        cbSelect.setChecked(item.isSelect());
        LinearLayout llItemExtentServerPackage = holder.getView(R.id.ll_item_extent_server_package);

        // Both branches set the background and all three text colours, so a recycled row never
        // keeps the previous item's look: white text on the selected background, grey shades on
        // the unselected one.
        if (item.isSelect()){
            llItemExtentServerPackage.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.item_extent_server_package_select_bg));
            tvPackageName.setTextColor(Color.parseColor("#FFFFFF"));
            tvNowPrice.setTextColor(Color.parseColor("#FFFFFF"));
            tvOriginalPrice.setTextColor(Color.parseColor("#FFFFFF"));
        }else {
            llItemExtentServerPackage.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.item_extent_server_package_un_select_bg));
            tvPackageName.setTextColor(Color.parseColor("#333333"));
            tvNowPrice.setTextColor(Color.parseColor("#666666"));
            tvOriginalPrice.setTextColor(Color.parseColor("#999999"));
        }
    }
}
