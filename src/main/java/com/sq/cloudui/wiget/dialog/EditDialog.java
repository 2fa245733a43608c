package com.sq.cloudui.wiget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sq.cloudui.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * A message dialog with text fields, each with its hint, its count ("n/max") and its watcher.
 */
public class EditDialog extends BaseMessDialog {

    private final List<EditText> mEditTexts = new ArrayList<>();

    private EditDialog(Builder builder) {
        super(builder);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bp_dialog_edit;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Builder params = (Builder) mParams;
        ((TextView) findViewById(R.id.bp_dialog_message)).setGravity(params.mMessageGravity);
        ViewGroup container = findViewById(R.id.bp_dialog_edit_container);
        for (Object[] item : params.mEditItems) {
            EditText edit = new EditText(getContext());
            TextView counter = new TextView(getContext());
            edit.setText((String) item[0]);
            edit.setHint((String) item[1]);
            counter.setText((String) item[2]);
            TextWatcher watcher = (TextWatcher) item[3];
            if (watcher != null) {
                edit.addTextChangedListener(watcher);
            }
            if (watcher instanceof LimitCountEndFitterTextWatcher) {
                ((LimitCountEndFitterTextWatcher) watcher).mCounter = counter;
            }
            LinearLayout row = new LinearLayout(getContext());
            row.addView(edit, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            row.addView(counter);
            container.addView(row);
            mEditTexts.add(edit);
        }
    }

    /** The fields' texts, in order. */
    public List<String> getEditTextList() {
        List<String> texts = new ArrayList<>();
        for (EditText edit : mEditTexts) {
            texts.add(edit.getText().toString());
        }
        return texts;
    }

    /** The dialog's card. */
    public View getRootLayout() {
        return findViewById(R.id.bp_dialog_root);
    }

    /** The frame the card sits in. */
    public View getRootLayoutParent() {
        return (View) getRootLayout().getParent();
    }

    public static class Builder extends BaseMessDialog.Builder<EditDialog, Builder> {
        private final List<Object[]> mEditItems = new ArrayList<>();
        private int mMessageGravity = android.view.Gravity.START;

        public Builder(Context context) {
            super(context);
        }

        /** A field with text, hint, the count shown first and its watcher (may be null). */
        public Builder addEditItemConfig(String text, String hint, String counter, TextWatcher watcher) {
            mEditItems.add(new Object[]{text, hint, counter, watcher});
            return this;
        }

        public Builder setMessageGravity(int gravity) {
            mMessageGravity = gravity;
            return this;
        }

        @Override
        protected EditDialog create() {
            return new EditDialog(this);
        }
    }

    /**
     * Drops what filter matches from the text and cuts it at maxCount characters; the dialog's
     * count of the field shows "n/maxCount".
     */
    public static class LimitCountEndFitterTextWatcher implements TextWatcher {
        private final int mMaxCount;
        private final Pattern mFilter;
        private boolean mFitting;
        private TextView mCounter;

        public LimitCountEndFitterTextWatcher(int maxCount, Pattern filter) {
            mMaxCount = maxCount;
            mFilter = filter;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (mFitting) {
                return;
            }
            mFitting = true;
            String fitted = mFilter == null ? s.toString() : mFilter.matcher(s).replaceAll("");
            if (fitted.length() > mMaxCount) {
                fitted = fitted.substring(0, mMaxCount);
            }
            if (!fitted.contentEquals(s)) {
                s.replace(0, s.length(), fitted);
            }
            mFitting = false;
            if (mCounter != null) {
                mCounter.setText(String.format(Locale.ROOT, "%d/%d", s.length(), mMaxCount));
            }
        }
    }
}
