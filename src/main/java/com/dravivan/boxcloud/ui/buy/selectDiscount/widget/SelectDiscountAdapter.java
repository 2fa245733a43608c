/*
 * Fills one list row per discount item. Items of type 1 show a discount value scaled by ten, and
 * every other type shows a price formatted to one decimal place. All rows also show the
 * description and date with fixed prefixes, plus a checkbox that mirrors the item's selection
 * flag.
 */
package com.dravivan.boxcloud.ui.buy.selectDiscount.widget;

import android.widget.CheckBox;

import com.dravivan.boxcloud.R;

/**
 * 选择折扣列表适配器
 */
public final class SelectDiscountAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<com.dravivan.boxcloud.ui.buy.selectDiscount.model.bean.DiscountBean, com.chad.library.adapter.base.viewholder.BaseViewHolder> {
    
    public SelectDiscountAdapter() {
        // Passing null as the initial data leaves the list empty until items are supplied to the
        // adapter.
        super(R.layout.item_select_discount, null);
    }
    
    @java.lang.Override()
    public void convert(com.chad.library.adapter.base.viewholder.BaseViewHolder holder,
    com.dravivan.boxcloud.ui.buy.selectDiscount.model.bean.DiscountBean item) {
        int type = item.getType();
        if (type == 1) {
            holder.setText(R.id.tv_discount_name, "\u6298\u6263\u5361");
            // A null discount leaves the value text empty. BigDecimal.valueOf takes the double's
            // shortest decimal form, so 0.85 becomes exactly 8.5.
            Double discount = item.getDiscount();
            // Discount is stored as a fraction and shown on a ten-point scale
            String discountText = discount != null ? String.valueOf(java.math.BigDecimal.valueOf(discount.doubleValue()).multiply(java.math.BigDecimal.TEN).doubleValue()) : "";
            holder.setText(R.id.tv_discount_price, discountText);
        } else {
            holder.setText(R.id.tv_discount_name, "\u4f18\u60e0\u5238");
            String price = item.getPrice();
            // A null price reaches the formatter as null and prints as "null". A non-numeric
            // string throws NumberFormatException. "12" is shown as "12.0", with the decimal
            // separator taken from the default locale.
            Object[] formatArgs = {price != null ? Double.valueOf(Double.parseDouble(price)) : null};
            String resPrice = String.format("%.1f", formatArgs);
            holder.setText(R.id.tv_discount_price, resPrice);
        }
        holder.setText(R.id.tv_discount_desc, "\u4f7f\u7528\u8303\u56f4\uff1a" + item.getDesc());
        holder.setText(R.id.tv_discount_date, "\u6709\u6548\u671f\u81f3\uff1a" + item.getDate());
        CheckBox rbDiscountSelect = (CheckBox) holder.getView(R.id.rb_discount_select);
        // The checkbox is set on every bind because rows are recycled and would otherwise keep
        // another item's state.
        rbDiscountSelect.setChecked(item.isSelect());
    }
}
