package com.cloud.permission;

import android.content.Context;
import android.content.DialogInterface;

/** The dialog that tells why permissions are asked for; the app makes it (DialogCreator). */
public abstract class PermissionDialog {

    protected final Context mContext;

    public PermissionDialog(Context context) {
        mContext = context;
    }

    public abstract void show();

    public abstract void dismiss();

    public interface DialogCreator {
        PermissionDialog createDialog(Context context, DialogParams params);
    }

    /** What the dialog shows and who hears its buttons. */
    public static class DialogParams {
        int topIcon;
        CharSequence title;
        CharSequence message;
        DialogInterface.OnClickListener cancelClickListener;
        DialogInterface.OnClickListener confirmClickListener;
        DialogInterface.OnCancelListener onCancelListener;

        public int getTopIcon() {
            return topIcon;
        }

        public CharSequence getTitle() {
            return title;
        }

        public CharSequence getMessage() {
            return message;
        }

        public DialogInterface.OnClickListener getCancelClickListener() {
            return cancelClickListener;
        }

        public DialogInterface.OnClickListener getConfirmClickListener() {
            return confirmClickListener;
        }

        public DialogInterface.OnCancelListener getOnCancelListener() {
            return onCancelListener;
        }
    }
}
