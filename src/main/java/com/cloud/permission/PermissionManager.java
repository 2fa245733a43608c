package com.cloud.permission;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.util.SparseArray;

import com.cloud.permission.activity.PermissionActivity;
import com.cloud.permission.listener.OnPermissionResultXListener;

import java.util.ArrayList;
import java.util.List;

import permission.PermissionCallback;

/**
 * Asks for permissions on the transparent PermissionActivity and hands its result to the asker.
 */
public class PermissionManager {

    private static final PermissionManager INSTANCE = new PermissionManager();

    private final ResultDispatcher mResultDispatcher = new ResultDispatcher();
    private PermissionDialog.DialogCreator mDialogCreator;

    public static PermissionManager getInstance() {
        return INSTANCE;
    }

    public ResultDispatcher getResultDispatcher() {
        return mResultDispatcher;
    }

    /**
     * Asks for the permissions; the callback hears which were granted and which denied.
     * showTip: whether the asker wants its reason shown first (no reason dialog is set here).
     */
    public void request(Context context, boolean showTip, PermissionCallback callback, String... permissions) {
        Intent intent = new Intent(context, PermissionActivity.class)
                .putExtra("bundle_permission", permissions)
                .putExtra("bundle_call_back_id", mResultDispatcher.add(callback));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** As request(), told to the listener: success or failure, then complete. */
    public void requestPermissions(Context context, boolean showTip, OnPermissionResultXListener listener, String... permissions) {
        request(context, showTip, new PermissionCallback() {
            @Override
            public void onPermissionResult(String[] granted, String[] denied, boolean success) {
                if (success) {
                    listener.onPermissionRequestSuccess(granted);
                } else {
                    listener.onPermissionRequestFailed(denied);
                }
                listener.onPermissionRequestComplete(granted, denied, success);
            }
        }, permissions);
    }

    public void requestPermissions(Activity activity, OnPermissionResultXListener listener, String... permissions) {
        requestPermissions(activity, true, listener, permissions);
    }

    /** Makes the dialogs that tell why permissions are asked for. */
    public void setDialogCreator(PermissionDialog.DialogCreator creator) {
        mDialogCreator = creator;
    }

    /** A dialog telling why, made by the creator set; show() shows it. */
    public DialogBuilder newDialog(Context context) {
        return new DialogBuilder(context);
    }

    /** The picture of a permission switch in the dialog: defaultIcon, as no switch has one of its own. */
    public static int getTopIcon(String key, String[] permissions, int defaultIcon) {
        return defaultIcon;
    }

    /** The permissions' names as the system tells them to the user, one a line. */
    public String getDescription(Context context, String[] permissions) {
        PackageManager pm = context.getPackageManager();
        StringBuilder text = new StringBuilder();
        for (String permission : permissions) {
            CharSequence label;
            try {
                label = pm.getPermissionInfo(permission, 0).loadLabel(pm);
            } catch (PackageManager.NameNotFoundException e) {
                label = permission.substring(permission.lastIndexOf('.') + 1);
            }
            text.append(text.length() > 0 ? "\n" : "").append(label);
        }
        return text.toString();
    }

    /** The app's page of the system settings, where its permissions are switched. */
    public void openAppSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName()));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public class DialogBuilder {
        private final Context mContext;
        private final PermissionDialog.DialogParams mParams = new PermissionDialog.DialogParams();

        DialogBuilder(Context context) {
            mContext = context;
        }

        public DialogBuilder setTopIcon(int icon) {
            mParams.topIcon = icon;
            return this;
        }

        public DialogBuilder setTitle(CharSequence title) {
            mParams.title = title;
            return this;
        }

        public DialogBuilder setMessage(CharSequence message) {
            mParams.message = message;
            return this;
        }

        public DialogBuilder setConfirmClickListener(DialogInterface.OnClickListener listener) {
            mParams.confirmClickListener = listener;
            return this;
        }

        /** Nothing shows while no creator is set. */
        public PermissionDialog show() {
            PermissionDialog dialog = mDialogCreator != null ? mDialogCreator.createDialog(mContext, mParams) : null;
            if (dialog != null) {
                dialog.show();
            }
            return dialog;
        }
    }

    /** The settings screens for all-files access, this app's own first. */
    public List<Intent> getManageStorageIntents(Context context) {
        List<Intent> intents = new ArrayList<>();
        intents.add(new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                Uri.parse("package:" + context.getPackageName())));
        intents.add(new Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION));
        return intents;
    }

    /** Holds each request's callback under an id until its result comes. */
    public static class ResultDispatcher {
        private final SparseArray<PermissionCallback> mCallbacks = new SparseArray<>();
        private int mNextId = 1;

        synchronized int add(PermissionCallback callback) {
            mCallbacks.put(mNextId, callback);
            return mNextId++;
        }

        /** fromSettings: whether the result was read on a settings screen. */
        public void dispatch(String[] granted, String[] denied, int callbackId, boolean fromSettings) {
            PermissionCallback callback;
            synchronized (this) {
                callback = mCallbacks.get(callbackId);
                mCallbacks.remove(callbackId);
            }
            if (callback != null) {
                callback.onPermissionResult(granted, denied, denied.length == 0);
            }
        }
    }
}
