/*
 * Binds each permission record to a row with a title, an optional description and a switch, and
 * decides what a tap on the switch does from the record's key. Clipboard and package-info keys ask
 * for confirmation in a dialog before enabling and save at once when disabling. The recommendation
 * and notification keys save at once and then recheck unread messages or resume or stop the push
 * SDK. Other keys with Android permission names request them at runtime when enabling, or send the
 * user to system settings when disabling. Returning from settings is reported as
 * CLICK_TYPE_GO_SETTING to the optional child-click listener.
 */
package com.sq.cloudui.ui.permission.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.cloud.permission.PermissionManager;
import com.cloud.permission.listener.OnPermissionResultXListener;
import com.sq.base.BaseRecyclerViewAdapter;
import com.sq.base.BaseViewHolder;
import com.sq.cloudui.CloudUISdk;
import com.sq.cloudui.R;
import com.sq.cloudui.pub.ToastUtils;
import com.sq.cloudui.ui.mine.messcenter.model.MsgCenterLiveModel;
import com.sq.cloudui.wiget.dialog.AlertTipDialog;
import com.sq.cloudui.wiget.dialog.MessDialog;
import com.sq.cloudui.wiget.listener.OnItemChildClickListener;

import f2.PermissionItem;
import h2.PermissionSdk;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class PermissionManagerAdapter extends BaseRecyclerViewAdapter<PermissionItem> {


    /**
     * The type value that performClickListener passes to the listener when the user is sent to the
     * app's settings page.
     */
    public static final int CLICK_TYPE_GO_SETTING = 1;


    /**
     * Optional listener; while it is null, performClickListener does nothing.
     */
    private OnItemChildClickListener mOnItemChildClickListener;

    public PermissionManagerAdapter(Context context) {
        super(context);
    }

    public PermissionManagerAdapter(Context context, List<PermissionItem> data) {
        super(context, data);
    }

    @Override
    public int getItemCount() {
        // The row count is the size of the base class's data list, so every record gets a row.
        return mDatas.size();
    }

    @Override
    public int getItemType(int position) {
        // Every position returns the same layout id as its type, so all rows share one layout.
        return R.layout.bp_item_permission_manager;
    }

    @Override
    public void onBindData(BaseViewHolder viewHolder, final PermissionItem permissionRecordDto, int item_type, final int position) {
        TextView tvName = viewHolder.getView(R.id.bp_tv_item_permission_title);
        final SwitchCompat mSwitch = viewHolder.getView(R.id.bp_sc_item_permission_switch);
        TextView tvTip = viewHolder.getView(R.id.bp_tv_item_des);

        tvName.setText(permissionRecordDto.getTitle());
        tvTip.setText(permissionRecordDto.getDescription());
        // A row whose description is null or empty hides the description view, so it takes no
        // space.
        tvTip.setVisibility(TextUtils.isEmpty(permissionRecordDto.getDescription()) ? View.GONE : View.VISIBLE);

        // The switch is seeded from the record's isEnabled(). Each branch below writes the new state
        // to both the record and the switch so they stay in step.
        mSwitch.setChecked(permissionRecordDto.isEnabled());

        mSwitch.setOnClickListener(v -> {
            // The tap has toggled the switch already: it shows the record's state again until
            // the change is made.
            boolean checked = mSwitch.isChecked();
            mSwitch.setChecked(!checked);
            // These two keys are the only ones that enable through a confirmation dialog and save
            // with no runtime permission request.
            List<String> noDialogPermission = new ArrayList<>(Arrays.asList("APP_CLIPBOARD", "APP_PACKAGES_INFO"));
            if (noDialogPermission.contains(permissionRecordDto.getKey())) {
                // isEnabled() still holds the state before the tap, so false here means the user
                // is turning the permission on.
                if (!permissionRecordDto.isEnabled()) {
                    //开启权限
                    String descStr = "";
                    if ("APP_CLIPBOARD".equals(permissionRecordDto.getKey())) {
                        descStr = mContext.getString(R.string.bp_permission_ui_tip_request_permission_clip_board);
                    } else if ("APP_PACKAGES_INFO".equals(permissionRecordDto.getKey())) {
                        descStr = mContext.getString(R.string.bp_permission_ui_tip_request_permission_app_packages_info);
                    }
                    // The change is made only in the confirm callback. Cancelling leaves the
                    // record, the switch and the saved state as they were.
                    PermissionManager.getInstance().newDialog(mContext)
                            .setTopIcon(PermissionManager.getTopIcon(permissionRecordDto.getKey(), permissionRecordDto.getPermissionNames(), R.mipmap.bp_ic_dialog_top_tip_waring))
                            .setTitle(permissionRecordDto.getTitle())
                            .setMessage(descStr)
                            .setConfirmClickListener((dialog, which) -> {
                                permissionRecordDto.setEnabled(checked);
                                mSwitch.setChecked(checked);
                                PermissionSdk.getInstance().save(new ArrayList<>(Collections.singletonList(permissionRecordDto)));
                            })
                            .show();
                } else {
                    // Turning one of these two keys off needs no confirmation and is saved at
                    // once.
                    permissionRecordDto.setEnabled(checked);
                    mSwitch.setChecked(checked);
                    PermissionSdk.getInstance().save(new ArrayList<>(Collections.singletonList(permissionRecordDto)));
                }

            } else if ("USER_PERSONALIZED_RECOMMENDATION".equals(permissionRecordDto.getKey())) {
                // The saved value changes before the unread-message check runs, so that check sees
                // the new state.
                permissionRecordDto.setEnabled(checked);
                mSwitch.setChecked(checked);
                PermissionSdk.getInstance().save(new ArrayList<>(Collections.singletonList(permissionRecordDto)));
                if (checked) {
                    MsgCenterLiveModel.getInstance().reCheckUnReadMsgNotify();
                } else {
                    MsgCenterLiveModel.getInstance().reCheckUnReadMsgNotify();
                }

            } else if ("CLOUD_APP_NOTIFICATION".equals(permissionRecordDto.getKey())) {
                //cloud_app_notification, call api to start jpush sdk and stop jpush sdk
                permissionRecordDto.setEnabled(checked);
                mSwitch.setChecked(checked);
                // The state is saved before the push SDK is resumed or stopped.
                PermissionSdk.getInstance().save(new ArrayList<>(Collections.singletonList(permissionRecordDto)));
                if (checked) {
                    CloudUISdk.getInstance().resumeJPushKitSdk();
                    // Turning notifications back on shows a toast asking the user to log in again.
                    ToastUtils.show(mContext.getString(R.string.bp_ui_tip_jpush_please_re_login));
                } else {
                    CloudUISdk.getInstance().stopJPushKitSdk();
                }
            } else {
                String[] permissionArray = permissionRecordDto.getPermissionNames();
                // A record with no Android permission names behind it is a plain preference, so
                // the tap is saved directly, as for the keys above.
                if (permissionArray == null || permissionArray.length == 0) {
                    permissionRecordDto.setEnabled(checked);
                    mSwitch.setChecked(checked);
                    PermissionSdk.getInstance().save(new ArrayList<>(Collections.singletonList(permissionRecordDto)));
                    return;
                }
                if (!permissionRecordDto.isEnabled()) {
                    // The request is made only after the tip dialog is confirmed. The switch stays
                    // off until the request result sets it.
                    showTipAndRequestPermission(viewHolder, permissionRecordDto, permissionArray, mSwitch);
                    return;
                }
                //显示一个dialog
                new MessDialog.Builder(mContext)
                        .setTitle(R.string.bp_ui_dialog_title_help)
                        .setMessage(String.format(mContext.getString(R.string.bp_dialog_close_permission_msg_format), mContext.getApplicationInfo().loadLabel(mContext.getPackageManager())))
                        .setCancelButton(R.string.bp_ui_cancel, null)
                        .setConfirmButton(R.string.bp_dialog_go_to_setting, (dialog, which) -> {
                            // Turning a permission off does not change the record here. The user
                            // is sent to system settings, and the switch keeps showing the enabled
                            // state.
                            if (permissionRecordDto.getPermissionNames().length == 1 && TextUtils.equals("android.permission.MANAGE_EXTERNAL_STORAGE", permissionRecordDto.getPermissionNames()[0])) {
                                // The intents are tried in list order. The first one that starts
                                // ends the loop, and an ActivityNotFoundException moves on to the
                                // next intent.
                                List<Intent> intentList = PermissionManager.getInstance().getManageStorageIntents(mContext);
                                for (Intent it : intentList) {
                                    try {
                                        mContext.startActivity(it);
                                        return;
                                    } catch (ActivityNotFoundException ignored) {
                                        ignored.printStackTrace();
                                    }

                                }
                                // The storage path returns even when no intent could start, and it
                                // never notifies the listener.
                                return;
                            }
                            // All other permissions open the app's settings and then report
                            // CLICK_TYPE_GO_SETTING to the listener.
                            PermissionManager.getInstance().openAppSettings(mContext);
                            performClickListener(viewHolder.itemView, CLICK_TYPE_GO_SETTING);
                        }).show();

            }
        });
    }

    /**
     * Shows the permission's icon, title and description, and requests the runtime permissions
     * only if the user taps OK.
     */
    private void showTipAndRequestPermission(BaseViewHolder viewHolder, PermissionItem permissionRecordDto, String[] permissionArray, SwitchCompat mSwitch) {
        new AlertTipDialog.Builder(mContext)
                .setTopIcon(PermissionManager.getTopIcon(permissionRecordDto.getKey(), permissionArray, R.mipmap.bp_ic_dialog_top_tip_waring))
                .setTitle(permissionRecordDto.getTitle())
                .setMessage(PermissionManager.getInstance().getDescription(mContext, permissionRecordDto.getPermissionNames()))
                .setCancelButton(R.string.bp_dialog_ui_cancel, null)
                .setConfirmButton(R.string.bp_dialog_ui_ok, (dialog, which) -> {
                    // The request uses the row view's context, not the adapter's mContext.
                    PermissionManager.getInstance().requestPermissions(viewHolder.itemView.getContext(), false, new OnPermissionResultXListener() {
                        @Override
                        public void onPermissionRequestSuccess(String... granted) {
                            // The record is enabled only when every requested permission was
                            // granted. For example, if 1 of 2 is granted, the record and the
                            // switch are left unchanged.
                            if (granted.length == permissionArray.length) {
                                permissionRecordDto.setEnabled(true);
                                mSwitch.setChecked(true);
                            }
                        }

                        @Override
                        public void onPermissionRequestFailed(String... denied) {
                            // Any denial turns the record and the switch off and shows a failure
                            // toast.
                            permissionRecordDto.setEnabled(false);
                            mSwitch.setChecked(false);
                            ToastUtils.show(mContext.getString(R.string.bp_ui_req_permission_fail));
                        }

                        @Override
                        public void onPermissionRequestComplete(String[] permissions, String[] granted, boolean isSuccess) {

                        }

                    }, permissionArray);
                })
                .show();
    }

    /**
     * Public so that code outside the adapter can also report a child click of a given type. The
     * third argument is always null.
     */
    public void performClickListener(View itemView, int type) {
        if (mOnItemChildClickListener != null) {
            mOnItemChildClickListener.onClick(itemView, type, null);
        }
    }

    public void setOnItemChildClickListener(OnItemChildClickListener mOnItemChildClickListener) {
        this.mOnItemChildClickListener = mOnItemChildClickListener;
    }
}
