package com.sq.cloudui.wiget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.StringRes;

import com.sq.cloudui.R;

/**
 * The app's message dialogs: a title, a message (its links clickable) and a cancel and a confirm
 * button, each of which runs its listener and closes the dialog. Built through a Builder.
 */
public abstract class BaseMessDialog extends Dialog {

    /** onCreate runs when the views are made, onViewCreated once they are laid out. */
    public interface OnDialogLifeListener<D> {
        void onCreate(D dialog);

        default void onViewCreated(D dialog) {
        }
    }

    protected final Builder<?, ?> mParams;

    protected BaseMessDialog(Builder<?, ?> params) {
        super(params.mContext);
        mParams = params;
    }

    @LayoutRes
    protected abstract int getLayoutId();

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getLayoutId());
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setGravity(mParams.mGravity);
        setCancelable(mParams.mCancelable);
        setOnCancelListener(mParams.mOnCancelListener);
        ((TextView) findViewById(R.id.bp_dialog_title)).setText(mParams.mTitle);
        TextView message = findViewById(R.id.bp_dialog_message);
        message.setText(mParams.mMessage);
        message.setMovementMethod(LinkMovementMethod.getInstance());
        bindButton(R.id.bp_dialog_cancel, mParams.mCancelText, mParams.mCancelListener, BUTTON_NEGATIVE);
        bindButton(R.id.bp_dialog_confirm, mParams.mConfirmText, mParams.mConfirmListener, BUTTON_POSITIVE);
        OnDialogLifeListener listener = mParams.mLifeListener;
        if (listener != null) {
            listener.onCreate(this);
            window.getDecorView().post(() -> listener.onViewCreated(this));
        }
    }

    private void bindButton(int id, CharSequence text, DialogInterface.OnClickListener listener, int which) {
        TextView button = findViewById(id);
        if (text == null) {
            button.setVisibility(View.GONE);
            return;
        }
        button.setText(text);
        button.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(this, which);
            }
            dismiss();
        });
    }

    /** The dialog's content; B is the concrete builder, D the dialog it makes. */
    @SuppressWarnings("unchecked")
    public abstract static class Builder<D extends BaseMessDialog, B extends Builder<D, B>> {
        final Context mContext;
        CharSequence mTitle;
        CharSequence mMessage;
        CharSequence mCancelText;
        CharSequence mConfirmText;
        DialogInterface.OnClickListener mCancelListener;
        DialogInterface.OnClickListener mConfirmListener;
        OnDialogLifeListener<D> mLifeListener;
        DialogInterface.OnCancelListener mOnCancelListener;
        boolean mCancelable = true;
        int mGravity = Gravity.CENTER;

        public Builder(Context context) {
            mContext = context;
        }

        protected abstract D create();

        public B setTitle(@StringRes int title) {
            mTitle = mContext.getText(title);
            return (B) this;
        }

        public B setTitle(CharSequence title) {
            mTitle = title;
            return (B) this;
        }

        public B setOnCancelListener(DialogInterface.OnCancelListener listener) {
            mOnCancelListener = listener;
            return (B) this;
        }

        public B setMessage(@StringRes int message) {
            return setMessage(mContext.getText(message));
        }

        public B setMessage(CharSequence message) {
            mMessage = message;
            return (B) this;
        }

        public B setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            return (B) this;
        }

        public B setDialogGravity(int gravity) {
            mGravity = gravity;
            return (B) this;
        }

        public B setCancelButton(@StringRes int text, DialogInterface.OnClickListener listener) {
            mCancelText = mContext.getText(text);
            mCancelListener = listener;
            return (B) this;
        }

        public B setConfirmButton(@StringRes int text, DialogInterface.OnClickListener listener) {
            mConfirmText = mContext.getText(text);
            mConfirmListener = listener;
            return (B) this;
        }

        public B setOnDialogLifeListener(OnDialogLifeListener<D> listener) {
            mLifeListener = listener;
            return (B) this;
        }

        public D show() {
            D dialog = create();
            dialog.show();
            return dialog;
        }
    }
}
