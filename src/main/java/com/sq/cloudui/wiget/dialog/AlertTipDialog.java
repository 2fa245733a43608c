package com.sq.cloudui.wiget.dialog;

import android.content.Context;

import com.sq.cloudui.R;

/**
 * A message dialog that asks the user to confirm or to take note.
 */
public class AlertTipDialog extends BaseMessDialog {

    private AlertTipDialog(Builder builder) {
        super(builder);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bp_dialog_mess;
    }

    public static class Builder extends BaseMessDialog.Builder<AlertTipDialog, Builder> {

        public Builder(Context context) {
            super(context);
        }

        @Override
        protected AlertTipDialog create() {
            return new AlertTipDialog(this);
        }
    }
}
