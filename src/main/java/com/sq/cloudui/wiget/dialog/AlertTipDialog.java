package com.sq.cloudui.wiget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int icon = ((Builder) mParams).mTopIcon;
        if (icon != 0) {
            ImageView image = new ImageView(getContext());
            image.setImageResource(icon);
            ((ViewGroup) findViewById(R.id.bp_dialog_header_ext)).addView(image);
        }
    }

    public static class Builder extends BaseMessDialog.Builder<AlertTipDialog, Builder> {
        private int mTopIcon;

        public Builder(Context context) {
            super(context);
        }

        /** The picture over the title. */
        public Builder setTopIcon(@DrawableRes int icon) {
            mTopIcon = icon;
            return this;
        }

        @Override
        protected AlertTipDialog create() {
            return new AlertTipDialog(this);
        }
    }
}
