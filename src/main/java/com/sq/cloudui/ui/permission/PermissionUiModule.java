/*
 * Connects the permission layer to the app. init registers a callback with PermissionSdk that
 * supplies the user id, the log switch and per-key default-allow answers. It also gives
 * PermissionManager a creator that turns every dialog request into a RationaleDialog shown through
 * AlertTipDialog. Two private helpers choose a context suitable for UI, falling back to
 * ActivityKit's current activity.
 */
package com.sq.cloudui.ui.permission;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;

import com.cloud.permission.PermissionDialog;
import com.cloud.permission.PermissionManager;
import com.sq.cloudui.AppConst;
import com.sq.cloudui.LoginManager;
import com.sq.cloudui.R;
import com.sq.cloudui.app.SQApplication;
import com.sq.cloudui.pub.ActivityKit;
import com.sq.cloudui.wiget.dialog.AlertTipDialog;

import h2.PermissionSdk;
import i2.PermissionCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class PermissionUiModule {

    public static void init(Application application, boolean debug) {
        // Keys that default to allowed. Any key missing from the map reads as null and so defaults
        // to denied.
        final Map<String, Boolean> permissionAllowDefault = new HashMap<String, Boolean>(3);
        // 侧边栏个性化推荐，默认允许
        permissionAllowDefault.put("USER_PERSONALIZED_RECOMMENDATION", Boolean.TRUE);
        permissionAllowDefault.put("APP_CLIPBOARD", Boolean.TRUE);
        permissionAllowDefault.put("CLOUD_USE_LOCAL_IME", Boolean.TRUE);

        PermissionSdk.getInstance().init(application, new PermissionCallback() {
            @Override
            public String getUserId() {
                // LoginManager is initialized on demand, with the application context, before
                // AppConst.USER_ID is read.
                if (!LoginManager.getInstance().isInitialized()) {
                    LoginManager.getInstance().init(SQApplication.getAppContext());
                }
                return AppConst.USER_ID;
            }

            public boolean isEnableLog() {
                return debug;
            }

            @Override
            public boolean getAllowDefault(String key) {
                // 系统通知权限始终默认允许；未登录时其他权限一律默认禁止
                if ("CLOUD_APP_NOTIFICATION".equals(key)) return true;
                // Example: APP_CLIPBOARD returns true only while logged in. APP_CAMERON is absent
                // from the map, so get yields null, Objects.equals(null, TRUE) is false, and the
                // method returns false even when logged in.
                return LoginManager.getInstance().isLogin()
                        && Objects.equals(permissionAllowDefault.get(key), Boolean.TRUE);
            }
        });

        // UI 弹框
        PermissionManager.getInstance().setDialogCreator(new PermissionDialog.DialogCreator() {
            @Override
            public PermissionDialog createDialog(Context context, PermissionDialog.DialogParams params) {
                return new RationaleDialog(context, params);
            }
        });
    }

    private static Context getUiContext(Context contextFromDepository) {
        if (isUiContext(contextFromDepository)) {
            return contextFromDepository;
        }
        // A context that fails isUiContext is replaced by ActivityKit's current activity.
        return ActivityKit.getInstance().getCurrentActivity();
    }

    private static boolean isUiContext(Context context) {
        if (context instanceof Activity) {
            return true;
        }
        if (ActivityKit.getActivity(context) != null) {
            return true;
        }
        // 来自Service的Context，认为是Ui Context
        while (context instanceof ContextWrapper) {
            // Walks the wrapper chain through getBaseContext. The loop stops at the first context
            // that is not a ContextWrapper; a null base also ends it, since instanceof is false
            // for null.
            if (context instanceof Service) {
                return true;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return false;
    }

    public static class RationaleDialog extends PermissionDialog {

        private DialogParams mParams;

        private AlertTipDialog mDialog;

        public RationaleDialog(Context context, DialogParams params) {
            super(context);
            this.mParams = params;
        }

        @Override
        public void show() {
            // Builds a new AlertTipDialog on every show, taking the icon, the texts and the button
            // and cancel listeners from the params PermissionManager passed in.
            mDialog = new AlertTipDialog.Builder(mContext)
                    .setTopIcon(mParams.getTopIcon())
                    .setTitle(mParams.getTitle())
                    .setMessage(mParams.getMessage())
                    .setCancelButton(R.string.bp_dialog_ui_cancel, mParams.getCancelClickListener())
                    .setConfirmButton(R.string.bp_dialog_ui_ok, mParams.getConfirmClickListener())
                    .setOnCancelListener(mParams.getOnCancelListener())
                    .show();
        }

        public void dismiss() {
            // mDialog is null when show was never called, so dismissing before that does nothing.
            if (mDialog != null) {
                mDialog.dismiss();
            }
        }
    }

}
