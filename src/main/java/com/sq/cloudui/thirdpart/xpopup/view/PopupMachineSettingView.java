package com.sq.cloudui.thirdpart.xpopup.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BottomPopupView;
import com.sq.cloudui.R;
import com.sq.cloudui.pub.Dialogs;
import com.sq.cloudui.ui.cloudphone.bean.DeviceMachine;
import com.sq.cloudui.ui.flutter.FlutterUiSdk;
import com.sq.cloudui.ui.manager.util.MachineManagerUtil;
import com.sq.cloudui.util.SizeUtil;
import com.sq.cloudui.wiget.dialog.AlertTipDialog;

/**
 * A phone's settings sheet: reboot, reset, rename, hide (or show again), renew, the operation
 * lock and the phone's manager page. A tap closes it; reboot and reset are confirmed first and
 * rename asks for the new name.
 */
public class PopupMachineSettingView extends BottomPopupView {

    private final DeviceMachine mMachine;
    private boolean mNeedCheckScreenLock;
    private OnItemActionListener mListener;

    private PopupMachineSettingView(Context context, DeviceMachine machine) {
        super(context);
        mMachine = machine;
    }

    @Override
    protected void onCreate() {
        LinearLayout list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(0xFFFFFFFF);
        addItem(list, R.string.bp_ui_cp_reboot, () -> Dialogs.showRebootTipDialog(getContext(),
                dialog -> mListener.onRestartDevice(mMachine)));
        addItem(list, R.string.bp_ui_reset_cp, () -> new AlertTipDialog.Builder(getContext())
                .setTitle(R.string.bp_ui_cp_tips).setMessage(R.string.bp_dialog_reset_tip_msg)
                .setCancelButton(R.string.bp_dialog_ui_cancel, null)
                .setConfirmButton(R.string.bp_dialog_ui_ok, (dialog, which) -> mListener.onResetDevice(mMachine)).show());
        addItem(list, R.string.bp_dialog_ui_modify_device_name_title, () -> Dialogs.showEditDeviceNameDialog(getContext(),
                mMachine.getDeviceName(), name -> mListener.onModifyDeviceName(mMachine, name)));
        addItem(list, mMachine.isEnableHide() ? R.string.bp_ui_unhide_device : R.string.bp_ui_hide_device,
                () -> mListener.onHideMachineDevice(mMachine, !mMachine.isEnableHide()));
        if (FlutterUiSdk.getInstance().getFeatureSwitch().enableRenewBugPage) {
            addItem(list, R.string.bp_ui_recharge, () -> mListener.onRechargeDevice(mMachine));
        }
        if (mNeedCheckScreenLock) {
            boolean locked = MachineManagerUtil.isIsEnableScreenLock();
            addItem(list, locked ? R.string.bp_ui_operation_unlock : R.string.bp_ui_operation_lock,
                    () -> mListener.onLockMachineDevice(mMachine, !locked));
        }
        addItem(list, R.string.bp_ui_manage_device, () -> mListener.onManagerMachine(mMachine));
        popupContentView.addView(list);
    }

    private void addItem(LinearLayout list, int text, Runnable action) {
        TextView item = new TextView(getContext());
        int padding = SizeUtil.dp2px(getContext(), 16);
        item.setPadding(padding, padding, padding, padding);
        item.setText(text);
        item.setOnClickListener(v -> {
            dismiss();
            action.run();
        });
        list.addView(item);
    }

    public interface OnItemActionListener {
        void onRestartDevice(DeviceMachine machine);

        void onResetDevice(DeviceMachine machine);

        void onHideMachineDevice(DeviceMachine machine, boolean isHidden);

        void onModifyDeviceName(DeviceMachine machine, String name);

        void onRechargeDevice(DeviceMachine machine);

        void onLockMachineDevice(DeviceMachine machine, boolean isLocked);

        void onManagerMachine(DeviceMachine machine);
    }

    public static class Builder {
        private final PopupMachineSettingView mView;

        public Builder(Context context, DeviceMachine machine) {
            mView = new PopupMachineSettingView(context, machine);
        }

        /** Whether the sheet offers the operation lock. */
        public Builder setNeedCheckScreenLock(boolean need) {
            mView.mNeedCheckScreenLock = need;
            return this;
        }

        public Builder setListener(OnItemActionListener listener) {
            mView.mListener = listener;
            return this;
        }

        public void show() {
            new XPopup.Builder(mView.getContext()).isDestroyOnDismiss(true).asCustom(mView).show();
        }
    }
}
