package com.sq.cloudui.ui.cloudphone.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.core.widget.TextViewCompat;

import com.blankj.utilcode.util.TimeUtils;
import com.sq.cloudui.R;
import com.sq.cloudui.cloud.CloudSdkEngine;
import com.sq.cloudui.pub.ClickUtil;
import com.sq.cloudui.pub.ResUtil;
import com.sq.cloudui.pub.StringUtil;
import com.sq.cloudui.pub.ToastUtils;
import com.sq.cloudui.ui.cloudphone.DeviceMachineUtil;
import com.sq.cloudui.ui.cloudphone.bean.DeviceMachine;
import com.sq.cloudui.ui.cloudphone.data.MachineUiState;
import com.sq.cloudui.wiget.recycler.BaseEasyAdapter;

/**
 * The phone cards of the home's lists: the same card as BaseSelectionMachineAdapter binds, over
 * the phones themselves. Taps on a card reach the OnChildClickListener as codes: 1 settings,
 * 2 recharge, 7 rename, 16 open the phone (and those of the subclasses).
 */
public abstract class BaseMachineListAdapter extends BaseEasyAdapter<DeviceMachine> {

    private OnChildClickListener mOnChildClickListener;

    @CallSuper
    @Override
    public void onBindView(@NonNull BaseViewHolder holder, DeviceMachine item, int position) {
        holder.setVisibility(R.id.bp_cpl_iv_select_cp, View.GONE);
        holder.setImageResource(R.id.bp_cpl_iv_wallpaper, R.mipmap.bp_cloud_phone_desktop_tl);
        bindDeviceStatus(holder, item, position, DeviceMachineUtil.getMachineUiState(item));
        holder.setText(R.id.bp_cpl_tv_left_time, TimeUtils.millis2String(item.getValidEndTimeStamp(), "yyyy-MM-dd HH:mm")
                + " " + ResUtil.getString(R.string.bp_ui_expire));
        holder.setText(R.id.bp_cpl_tv_device_name, StringUtil.toStringIfEmpty(item.getDeviceName(), ResUtil.getString(R.string.bp_ui_my_device)));
        holder.setVisibility(R.id.bp_cpl_tv_btn_recharge, View.GONE);
        ImageView screenshot = holder.getView(R.id.bp_cpl_iv_device_bg);
        if (screenshot != null && CloudSdkEngine.getInstance().isHasStartedDevice(item.getUserPhoneId())) {
            CloudSdkEngine.getInstance().setDeviceScreenshot(screenshot, item.getUserPhoneId(), R.mipmap.bp_cloud_phone_desktop_tl, true);
        } else if (screenshot != null) {
            screenshot.setImageResource(R.mipmap.bp_cloud_phone_desktop_tl);
        }
        bindClickListener(holder, item, position, null);
    }

    protected void bindDeviceStatus(BaseViewHolder holder, DeviceMachine item, int position, MachineUiState machineUiState) {
        TextView status = holder.getView(R.id.bp_cpl_device_status);
        if (status != null) {
            TextViewCompat.setCompoundDrawableTintList(status,
                    DeviceMachineUtil.getDeviceStatusUiStyle(status.getContext(), machineUiState).second);
        }
    }

    protected void bindClickListener(BaseViewHolder holder, DeviceMachine item, int position, Object selectInfo) {
        ClickUtil.ClickParams clickParams = ClickUtil.with(holder, holder::getView);
        clickParams.setOnClickListener(R.id.bp_cpl_wt_device_name_wrap, v -> {
            if (item.isBeShared()) {
                ToastUtils.show(R.string.bp_toast_be_share_machine_not_support_this_feature);
            } else {
                performChildClick(v, 7, item, position, selectInfo);
            }
        });
        clickParams.setOnClickListener(R.id.bp_cpl_tv_btn_recharge, v -> performChildClick(v, 2, item, position, selectInfo));
        clickParams.setOnClickListener(R.id.bp_cpl_wt_setting, v -> performChildClick(v, 1, item, position, selectInfo));
        clickParams.setOnClickListener(R.id.bp_cpl_item_device_rel_layout, v -> performChildClick(v, 16, item, position, selectInfo));
        if (isPerformItemViewOpenCpClick()) {
            clickParams.setOnClickListener(R.id.cloud_horizontal_device, v -> performChildClick(v, 16, item, position, selectInfo));
        }
    }

    /** Subclasses return true for a tap on the card's background to open the phone. */
    protected boolean isPerformItemViewOpenCpClick() {
        return false;
    }

    protected void performChildClick(View view, int code, DeviceMachine item, int position, Object extra) {
        if (mOnChildClickListener != null) {
            mOnChildClickListener.onItemClick(view, code, item, position, extra);
        }
    }

    public void setOnChildClickListener(OnChildClickListener listener) {
        mOnChildClickListener = listener;
    }

    public interface OnChildClickListener {
        void onItemClick(View view, int code, DeviceMachine item, int position, Object extra);
    }
}
