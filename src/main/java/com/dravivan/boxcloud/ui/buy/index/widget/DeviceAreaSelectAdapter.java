/*
 * Binds each area entry of the device selection data to a list row. The area name fills a text
 * view, and the entry's selection flag both checks the row's checkbox and picks one of two
 * backgrounds for the row layout.
 */
package com.dravivan.boxcloud.ui.buy.index.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dravivan.boxcloud.R;
import com.dravivan.boxcloud.ui.buy.index.model.bean.DeviceSelectMultiBean;

import com.blankj.utilcode.util.ScreenUtils;

public final class DeviceAreaSelectAdapter extends BaseQuickAdapter<DeviceSelectMultiBean.DeviceAreaBean, BaseViewHolder> {
    public DeviceAreaSelectAdapter() {
        super(R.layout.item_device_area_select);
    }

    @Override
    public void convert(BaseViewHolder holder, DeviceSelectMultiBean.DeviceAreaBean item) {
        holder.getView(R.id.tv_area_name);
        // The casts need ll_area to be a LinearLayout and cb_area a CheckBox in
        // item_device_area_select, or binding throws ClassCastException.
        LinearLayout areaLayout = (LinearLayout) holder.getView(R.id.ll_area);
        holder.setText(R.id.tv_area_name, item.getAreaName());
        CheckBox areaCheckBox = (CheckBox) holder.getView(R.id.cb_area);
        // The checkbox and the background are set on every bind, on both branches, because a
        // recycled row view keeps whatever the previous item left on it.
        areaCheckBox.setChecked(item.isSelect());
        if (item.isSelect()) {
            areaLayout.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.buy_device_area_selected_bg));
        } else {
            areaLayout.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.buy_device_area_un_select_bg));
        }
    }

    // Sizes the item to a third of the screen width
    private final void setLayout(BaseViewHolder helper) {
        View view = helper.itemView;
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Integer division drops the remainder, so a 1080-pixel screen gives 360 and a 1000-pixel
        // one gives 333.
        layoutParams.width = ScreenUtils.getScreenWidth() / 3;
        View itemView = helper.itemView;
        itemView.setLayoutParams(layoutParams);
    }
}
