package core;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

/** The player screen's dialogs: a message or a view, with a confirm and an optional cancel button. */
public class AppDialog {

    public interface OnConfirmListener {
        void onConfirm(AlertDialog dialog);
    }

    private final AlertDialog dialog;

    private AppDialog(AlertDialog dialog) {
        this.dialog = dialog;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public static class Builder {
        private final AlertDialog.Builder builder;
        private OnConfirmListener listener;
        private AlertDialog dialog;

        public Builder(Context context) {
            builder = new AlertDialog.Builder(context);
        }

        public Builder setTitle(String title) {
            builder.setTitle(title);
            return this;
        }

        public Builder setMessage(CharSequence message) {
            builder.setMessage(message);
            return this;
        }

        /** A view shown before (in another dialog) leaves that dialog for this one. */
        public Builder setView(View view) {
            if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
            builder.setView(view);
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            builder.setCancelable(cancelable);
            return this;
        }

        public Builder setPositiveText(String text) {
            builder.setPositiveButton(text, (d, which) -> {
                if (listener != null) listener.onConfirm(dialog);
            });
            return this;
        }

        public Builder setNegativeText(String text) {
            builder.setNegativeButton(text, null);
            return this;
        }

        public Builder setOnConfirmListener(OnConfirmListener listener) {
            this.listener = listener;
            return this;
        }

        public AppDialog build() {
            dialog = builder.create();
            return new AppDialog(dialog);
        }
    }
}
