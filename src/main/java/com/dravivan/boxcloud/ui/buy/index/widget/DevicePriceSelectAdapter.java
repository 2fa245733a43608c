/*
 * Binds each price package of the device selection data to a list row: the SKU name, the activity
 * price, and the sale price struck through, plus a discount label and a background driven by two
 * nullable flags. Every text field is rewritten on each bind. A null flag leaves the label's
 * visibility or the background untouched, so a recycled row keeps what its previous item set
 * there.
 */
package com.dravivan.boxcloud.ui.buy.index.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SpanUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dravivan.boxcloud.R;
import com.dravivan.boxcloud.ui.buy.index.model.bean.DeviceSelectMultiBean;

import com.blankj.utilcode.util.ResourceUtils;
import com.blankj.utilcode.util.ScreenUtils;

public final class DevicePriceSelectAdapter extends BaseQuickAdapter<DeviceSelectMultiBean.DevicePriceBean, BaseViewHolder> {
    public DevicePriceSelectAdapter() {
        super(R.layout.item_device_price_select);
    }

    @Override
    public void convert(BaseViewHolder holder, DeviceSelectMultiBean.DevicePriceBean item) {
        View salePriceView = holder.getView(R.id.tv_sale_price);
        FrameLayout packageBg = (FrameLayout) holder.getView(R.id.fl_package_bg);
        TextView discountTextView = (TextView) holder.getView(R.id.tv_package_discount);
        Boolean flashSaleTime = item.getFlashSaleTime();
        if (flashSaleTime != null) {
            // 0 and 8 are View.VISIBLE and View.GONE, so the label shows only while the flash-sale
            // flag is true and takes no space otherwise.
            discountTextView.setVisibility(flashSaleTime.booleanValue() ? 0 : 8);
        }
        holder.setText(R.id.tv_vip_type, item.getSkuName());
        // No currency symbol or rounding is added; the text is whatever String.valueOf yields for
        // the price value.
        holder.setText(R.id.tv_activity_price, String.valueOf(item.getActivityPrice()));
        TextView salePriceTextView = (TextView) salePriceView;
        // SpanUtils builds text holding the sale price with a strikethrough span and sets it on
        // the view when create runs, so the sale price appears crossed out beside the activity
        // price.
        SpanUtils.with(salePriceTextView).append((CharSequence) String.valueOf(item.getSalePrice())).setStrikethrough().create();
        Boolean isSelect = item.isSelect();
        if (isSelect != null) {
            if (isSelect.booleanValue()) {
                packageBg.setBackground(ResourceUtils.getDrawable(R.drawable.buy_device_package_selected_bg));
            } else {
                packageBg.setBackground(ResourceUtils.getDrawable(R.drawable.buy_device_package_un_select_bg));
            }
        }
    }

    // Sizes the item to a third of the screen width
    private final void setLayout(BaseViewHolder helper) {
        View view = helper.itemView;
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // With integer division a 1080-pixel screen gives 360 per item and a 1000-pixel one gives
        // 333.
        layoutParams.width = ScreenUtils.getScreenWidth() / 3;
        View itemView = helper.itemView;
        itemView.setLayoutParams(layoutParams);
    }
}
