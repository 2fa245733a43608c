package com.sq.cloudui.thirdpart.xpopup.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.sq.cloudui.R;
import com.sq.cloudui.wiget.dialog.AlertTipDialog;

/**
 * Tells the user its free phone is claimed and offers to open it.
 */
public class CloudPhoneOpenSuccessDialog {

    public static class Builder {
        private final Context mContext;
        private View.OnClickListener mOnConfirm;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setOnConfirmClickListener(View.OnClickListener listener) {
            mOnConfirm = listener;
            return this;
        }

        public void show() {
            new AlertTipDialog.Builder(mContext).setTitle(R.string.bp_dialog_title_reminder)
                    .setMessage(R.string.bp_dialog_free_buy_open_now)
                    .setCancelButton(R.string.bp_dialog_ui_cancel, null)
                    .setConfirmButton(R.string.bp_dialog_ui_ok, (d, which) -> {
                        if (mOnConfirm != null) {
                            mOnConfirm.onClick(((Dialog) d).getWindow().getDecorView());
                        }
                    }).show();
        }
    }
}
