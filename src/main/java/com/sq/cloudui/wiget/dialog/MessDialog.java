package com.sq.cloudui.wiget.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.sq.cloudui.R;

/**
 * The plain message dialog, with a header area above its card and an area at the card's top
 * that a page may fill.
 */
public class MessDialog extends BaseMessDialog {

    private MessDialog(Builder builder) {
        super(builder);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bp_dialog_mess;
    }

    public ViewGroup getRootHeaderLayoutExt() {
        return findViewById(R.id.bp_dialog_header_ext);
    }

    public View getContentTopLayoutExt() {
        return findViewById(R.id.bp_dialog_content_top_ext);
    }

    public static class Builder extends BaseMessDialog.Builder<MessDialog, Builder> {

        public Builder(Context context) {
            super(context);
        }

        @Override
        protected MessDialog create() {
            return new MessDialog(this);
        }
    }
}
