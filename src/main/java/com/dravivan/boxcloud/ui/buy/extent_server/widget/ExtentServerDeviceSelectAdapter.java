/*
 * Renders each cloud-device row for renewal selection: the device name, the time left, a warning
 * when the device has less time left than the package term, and checked styling. The list
 * framework calls convert for every bound row, and every visual state comes from the bean, so a
 * selection change must be written to the bean and the row rebound to show.
 */
package com.dravivan.boxcloud.ui.buy.extent_server.widget;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dravivan.boxcloud.R;
import com.dravivan.boxcloud.ui.buy.extent_server.model.bean.ExtentServerSelectBean;
import com.dravivan.boxcloud.utils.TimeSpanConvert;

import com.blankj.utilcode.util.TimeUtils;

/**
 * 选择续费云机的适配器
 **/
public final class ExtentServerDeviceSelectAdapter extends BaseQuickAdapter<ExtentServerSelectBean.DeviceBean , BaseViewHolder> {

    public ExtentServerDeviceSelectAdapter() {
        super(R.layout.item_extent_server_device);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void convert(@NonNull BaseViewHolder holder, @NonNull ExtentServerSelectBean.DeviceBean item) {
        holder.setText(R.id.tv_device_name,item.getDeviceName());

        //剩余时间
        long valiEndMillsTime = Long.parseLong(item.getValidEndTimeStr())*1000-item.getTimeDiffMills();
        // The end time arrives as a string of seconds; it is scaled to milliseconds and shifted by
        // the stored time difference before being measured against the local clock, e.g. "100"
        // with a 2000 ms difference gives 98000 ms. Long.parseLong throws on a non-numeric string.
        String timeLeftStr = TimeSpanConvert.INSTANCE.getDistanceTime(valiEndMillsTime, TimeUtils.getNowMills());
        holder.setText(R.id.tv_left_time,"剩余："+timeLeftStr);

        CheckBox cbSelect = holder.getView(R.id.cb_extent_server_device_select);
        LinearLayout llItemExtentServerDevice = holder.getView(R.id.ll_item_extent_server_device);
        TextView tvCanNotBuyTip = holder.getView(R.id.tv_can_not_buy_tip);

        // The same span as fractional days, so it can be compared with the package length in days.
        double leftTime = TimeSpanConvert.INSTANCE.getDistanceTimeByDay(valiEndMillsTime, TimeUtils.getNowMills());

        Number days = item.getDays();
        if (days != null) {
            // intValue drops any fraction of the term; a 30-day term against 29.5 days left shows
            // the tip, and a 29-day term hides it.
            if (days.intValue() > leftTime){//租期大于剩余时间,所以不能租
                tvCanNotBuyTip.setVisibility(View.VISIBLE);
                tvCanNotBuyTip.setText("云机时长不足"+item.getDays()+"天,请及时续费");
            }else {
                tvCanNotBuyTip.setVisibility(View.GONE);
            }
        }

        cbSelect.setChecked(item.isSelect());

        if (item.isSelect()) {
            llItemExtentServerDevice.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.item_extent_server_select_bg));
        } else {
            llItemExtentServerDevice.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.item_extent_server_un_select_bg));
        }
    }
}
