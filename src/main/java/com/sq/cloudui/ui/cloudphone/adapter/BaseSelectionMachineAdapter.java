/*
 * Binds one selectable cloud-phone card per MultiSelection entry, reading the DeviceMachine
 * wrapped in each entry. onBindView sets fixed section visibility, then runs the protected bind
 * steps in a set order: wallpaper, status, info, screenshot, then click listeners. Subclasses
 * override a single step to change one part of the card. Clicks on the card become numeric action
 * codes, and performChildClick routes each code to the one listener held in mOnChildClickListener,
 * so the owner of the adapter decides what each code does. Lookups by device id or by device
 * object delegate to DeviceMachineUtil over the source list.
 */
package com.sq.cloudui.ui.cloudphone.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.core.widget.TextViewCompat;

import com.sq.cloudui.Log;
import com.sq.cloudui.R;
import com.sq.cloudui.base.BaseMultiSelectionAdapter;
import com.sq.cloudui.bean.MultiSelection;
import com.sq.cloudui.cloud.CloudSdkEngine;
import com.sq.cloudui.pub.ClickUtil;
import com.sq.cloudui.pub.ResUtil;
import com.sq.cloudui.pub.StringUtil;
import com.blankj.utilcode.util.TimeUtils;
import com.sq.cloudui.pub.ToastUtils;
import com.sq.cloudui.ui.cloudphone.DeviceMachineUtil;
import com.sq.cloudui.ui.cloudphone.bean.DeviceMachine;
import com.sq.cloudui.ui.cloudphone.data.MachineUiState;
import com.sq.cloudui.wiget.recycler.BaseEasyAdapter;

import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;

/**
 * 通用的设备适配器基类
 * <p>云机列表</p>
 * <p>多选列表</p>
 */

public abstract class BaseSelectionMachineAdapter extends BaseMultiSelectionAdapter<DeviceMachine> {

    private static final String TAG = "SelectionMachineAdapter";
    /**
     * Receives every action code from performChildClick; while it is null, clicks are only logged.
     */
    private BaseMachineListAdapter.OnChildClickListener mOnChildClickListener;

    public BaseSelectionMachineAdapter(Context context) {
        super(context);
    }

    public BaseSelectionMachineAdapter(Context context, List<MultiSelection<DeviceMachine>> objects) {
        super(context, objects);
    }

    public int findDevicePosition(String deviceId) {
        return DeviceMachineUtil.findDevicePosition(getSourceDataList(), deviceId);
    }

    /**
     * Any position outside 0..size-1, including a negative result from findDevicePosition, returns
     * null instead of throwing, so callers must check for null.
     */
    public DeviceMachine findDevice(String deviceId) {
        int position = findDevicePosition(deviceId);
        if (position < 0 || position >= mDataList.size()) {
            return null;
        }
        return mDataList.get(position).getSource();
    }

    /**
     * Uses the same bounds rule as findDevice: an out-of-range position returns null.
     */
    public DeviceMachine getDeviceBean(int position) {
        if (position < 0 || position >= mDataList.size()) {
            return null;
        }
        return mDataList.get(position).getSource();
    }

    @Override
    public int getItemCount() {
        // Counts the wrapped MultiSelection entries, one row per entry.
        return mDataList.size();
    }

    public int findDevicePosition(DeviceMachine device) {
        return DeviceMachineUtil.findDevicePosition(getSourceDataList(), device);
    }

    @CallSuper
    @Override
    public void onBindView(@NonNull final BaseEasyAdapter.BaseViewHolder holder, MultiSelection<DeviceMachine> item, final int position) {
        // super runs first, so the base selection binding happens before this card's own views are
        // set.
        super.onBindView(holder, item, position);
        final DeviceMachine deviceBean = item.getSource();

        // Every bind resets these four sections to the device layout, whatever the holder showed
        // before.
        holder.setVisibility(R.id.bp_cpl_iv_select_cp, View.VISIBLE);
        holder.setVisibility(R.id.cloud_phone_buy_root, View.GONE);
        holder.setVisibility(R.id.bp_cpl_item_device_rel_layout, View.VISIBLE);
        holder.setVisibility(R.id.cloud_phone_empty_buy_root, View.GONE);

        //预设背景
        bindWallpaper(holder, item, position);
        //设备状态
        MachineUiState machineUiState = DeviceMachineUtil.getMachineUiState(deviceBean);
        // The UI state is derived once and passed in, so an override of bindDeviceStatus works
        // from the same state without computing it again.
        bindDeviceStatus(holder, item, position, machineUiState);

        //基本数据
        bindDeviceInfo(holder, item, position);
        // 截图
        bindScreenShot(holder, item, position, getItemViewType(position));

        // A null selectInfo means every action fired from this card carries a null extra.
        bindClickListener(holder, item, position, null);

        // Giving the bottom menu its own no-op listener makes it clickable, so taps there are
        // consumed and never reach the card's item click.
        holder.setOnClickListener(R.id.bp_cloud_phone_bottom_menu, v -> {
            // CM菜单区域不做处理
        });
    }


    /**
     * Keeps the input's aspect ratio, replaces the width with the bp_phone_dev_width dimension and
     * scales the height to match, overwriting the array with the new size. Example: 280 by 497.78
     * dp gives a ratio of about 0.5625, so a width W becomes a height of about 1.78 W. An input
     * height of 0 makes the ratio infinite and the computed height 0.
     */
    private void autoAspectSize(View view, int[] ssDemissionResult) {


        //获取到资源的宽高比
        float supportAspect = (float) ssDemissionResult[0] / ssDemissionResult[1];

        //根据资源的宽度和比例计算首页控件的高度

        ssDemissionResult[0] = view.getResources().getDimensionPixelSize(R.dimen.bp_phone_dev_width);
        ssDemissionResult[1] = (int) (ssDemissionResult[0] / supportAspect);

        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        Log.d(TAG, " layoutParams is null ? " + (layoutParams == null));
        // A view without layout params gets new ones created with the computed size.
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(ssDemissionResult[0], ssDemissionResult[1]);
        } else {
            layoutParams.width = ssDemissionResult[0];
            layoutParams.height = ssDemissionResult[1];
        }
        view.setLayoutParams(layoutParams);
    }

    private void autoAspectSizeImageView(View view, int[] ssDemissionResult) {

        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        Log.d(TAG, " layoutParams is null ? " + (layoutParams == null));
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(ssDemissionResult[0], ssDemissionResult[1]);
        } else {
            layoutParams.width = ssDemissionResult[0];
            layoutParams.height = ssDemissionResult[1];
        }
        view.setLayoutParams(layoutParams);
    }

    /**
     * Sizes the screenshot view to a 280:497.78 dp ratio through autoAspectSize, and does nothing
     * when the layout has no screenshot view.
     */
    protected void preScreenshotLayout(BaseEasyAdapter.BaseViewHolder holder) {
        View cplScreenShot = holder.getView(R.id.cloud_phone_game_screen_shot);

        if (cplScreenShot == null) {
            return;
        }
        View cplBuyRoot = holder.getView(R.id.cloud_phone_buy_root);
        View cplEmptyBuyRoot = holder.getView(R.id.cloud_phone_empty_buy_root);


        int supportAspect = 1;
        int[] iconSsDemission = new int[]{AutoSizeUtils.dp2px(cplScreenShot.getContext(), 280f), AutoSizeUtils.dp2px(cplScreenShot.getContext(), 497.78f)};
        Log.d(TAG, "getSupportAspect " + " " + supportAspect);
        autoAspectSize(cplScreenShot, iconSsDemission);
    }

    /**
     * 绑定点击事件
     *
     * @param holder     holder
     * @param item       item
     * @param position   position
     * @param selectInfo selectInfo
     */
    protected void bindClickListener(final BaseEasyAdapter.BaseViewHolder holder, MultiSelection<DeviceMachine> item, final int position, Object selectInfo) {
        //点击事件
        final DeviceMachine deviceBean = item.getSource();
        final String deviceId = deviceBean.getUserPhoneId();

        // Every listener below is registered on this ClickParams, which finds child views by id
        // through holder::getView.
        ClickUtil.ClickParams clickParams = ClickUtil.with(holder, holder::getView);

        // This listener takes no view id, so it applies to the whole item and sends code 0.
        clickParams.setOnClickListener(v -> {
            Log.d(TAG, "clicked item position = " + position + ", " + deviceId);
            performChildClick(v, 0, deviceBean, position, selectInfo);
        });


        clickParams.setOnClickListener(R.id.bp_cpl_wt_device_name_wrap, v -> {
            // When isBeShared is true, tapping the name only shows a toast and sends no action;
            // otherwise it sends code 7.
            if (deviceBean.isBeShared()) {
                ToastUtils.show(R.string.bp_toast_be_share_machine_not_support_this_feature);
            } else {
                Log.d(TAG, "clicked device name = " + deviceBean.getDeviceName());
                performChildClick(v, 7, deviceBean, position, selectInfo);
            }
        });

        // Recharge sends code 2, although bindDeviceInfo hides this button by default.
        clickParams.setOnClickListener(R.id.bp_cpl_tv_btn_recharge, v -> {
            Log.d(TAG, "clicked recharge  = " + position);
            performChildClick(v, 2, deviceBean, position, selectInfo);
        });

        clickParams.setOnClickListener(R.id.bp_cpl_wt_setting, v -> {
            Log.d(TAG, "clicked setting  = " + position);
            performChildClick(v, 1, deviceBean, position, selectInfo);
        });

        clickParams.setOnClickListener(R.id.bp_cpl_fingerprint_button, v -> {
            Log.d(TAG, "clicked fingerprint  = " + position);
            // One tap sends two actions in order, first 12 and then 16, to the same listener.
            performChildClick(v, 12, deviceBean, position, selectInfo);
            performChildClick(v, 16, deviceBean, position, selectInfo);
        });

        // The background view sends code 16 only in subclasses that return true from
        // isPerformItemViewOpenCpClick.
        if (isPerformItemViewOpenCpClick()) {
            clickParams.setOnClickListener(R.id.cloud_horizontal_device, v -> {
                Log.d(TAG, "clicked background  = " + position);
                performChildClick(v, 16, deviceBean, position, selectInfo);
            });
        }

        // Tapping the device section root also sends code 16, the same code as the background
        // view.
        clickParams.setOnClickListener(R.id.bp_cpl_item_device_rel_layout, v -> {
            Log.d(TAG, "clicked item root  = " + position);
            performChildClick(v, 16, deviceBean, position, selectInfo);
        });
    }

    //region bindData begin
    protected void bindWallpaper(BaseEasyAdapter.BaseViewHolder holder, MultiSelection<DeviceMachine> item, int position) {
        // Sets the same desktop image for every device; subclasses override this step to vary it.
        holder.setImageResource(R.id.bp_cpl_iv_wallpaper, R.mipmap.bp_cloud_phone_desktop_tl);
    }

    protected void bindDeviceStatus(BaseEasyAdapter.BaseViewHolder holder, MultiSelection<DeviceMachine> item, int position, MachineUiState machineUiState) {
        Context context = holder.itemView.getContext();
        // Layouts without a status view skip status binding entirely.
        TextView statusDrawable = holder.getView(R.id.bp_cpl_device_status);
        if (statusDrawable == null) {
            return;
        }
        @SuppressWarnings("unchecked")
        ColorStateList foundStatusColor = DeviceMachineUtil.getDeviceStatusUiStyle(context, machineUiState).second;
        TextViewCompat.setCompoundDrawableTintList(statusDrawable, foundStatusColor);
        // The text is cleared, so the status shows only as the tinted drawable.
        statusDrawable.setText("");
    }

    protected void bindDeviceInfo(final BaseEasyAdapter.BaseViewHolder holder, MultiSelection<DeviceMachine> item, final int position) {
        //基本数据
        DeviceMachine data = item.getSource();
        String deviceName1 = data.getDeviceName();

        // The end timestamp is formatted as yyyy-MM-dd HH:mm and followed by the expire label.
        holder.setText(R.id.bp_cpl_tv_left_time, TimeUtils.millis2String(data.getValidEndTimeStamp(), "yyyy-MM-dd HH:mm") + " " + ResUtil.getString(R.string.bp_ui_expire));

        // StringUtil.toStringIfEmpty receives the my-device string as the alternative for an empty
        // device name.
        holder.setText(R.id.bp_cpl_tv_device_name, StringUtil.toStringIfEmpty(deviceName1, ResUtil.getString(R.string.bp_ui_my_device)));

        // The button is hidden on every bind, so the code 2 recharge listener can fire only if a
        // subclass shows it again.
        holder.setVisibility(R.id.bp_cpl_tv_btn_recharge, View.GONE);
    }

    protected void bindScreenShot(BaseEasyAdapter.BaseViewHolder holder, MultiSelection<DeviceMachine> item, int position, int viewType) {
        DeviceMachine data = item.getSource();

        ImageView screenshotImgView = holder.getView(R.id.bp_cpl_iv_device_bg);
        if (screenshotImgView == null) {
            return;
        }
        // Only devices the cloud SDK reports as started get a screenshot request; other devices
        // show the static desktop image, and the same image resource is also passed to
        // setDeviceScreenshot.
        if (!CloudSdkEngine.getInstance().isHasStartedDevice(data.getUserPhoneId())) {
            screenshotImgView.setImageResource(R.mipmap.bp_cloud_phone_desktop_tl);
        } else {
            CloudSdkEngine.getInstance().setDeviceScreenshot(screenshotImgView, data.getUserPhoneId(), R.mipmap.bp_cloud_phone_desktop_tl, true);
        }

        // 0x88000000 is ARGB black at alpha 0x88 (136 of 255), which makes a translucent strip
        // behind the bottom menu.
        holder.setBackgroundColor(R.id.bp_cloud_phone_bottom_menu, 0x88000000);

    }


//endregion

    //region extends feature begin

    public void setOnChildClickListener(BaseMachineListAdapter.OnChildClickListener listener) {
        mOnChildClickListener = listener;
    }

    /**
     * do BaseMachineListAdapter.OnChildClickListener#onItemClick(View, int, DeviceMachine, int, Object)
     *
     * @param v        the v
     * @param code     the action code
     * @param bean     the device
     * @param position the position
     * @param extra    the extra
     */
    protected void performChildClick(View v, int code, DeviceMachine bean, int position, Object extra) {
        Log.d(TAG, "click setting item, type: " + code
                + "position: " + position
                + " deviceId: " + bean.getDeviceId());
        // With no listener set, the action is dropped after logging.
        if (mOnChildClickListener != null) {
            mOnChildClickListener.onItemClick(v, code, bean, position, extra);
        }
    }

    /**
     * The default of false leaves the background view without a click action; a subclass returns
     * true to enable the code 16 tap on it.
     */
    protected boolean isPerformItemViewOpenCpClick() {
        return false;
    }

//endregion
}
