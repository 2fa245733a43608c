package com.dravivan.boxcloud.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

/** The clear button of a text field. */
public class EditTextUtil {

    public interface OnClearListener {
        void clear();
    }

    /** Shows clear while the field has text; tapping it empties the field and tells listener. */
    public static void clearEditText(WeakReference<EditText> editText, ImageView clear, OnClearListener listener) {
        EditText field = editText.get();
        if (field == null) return;
        clear.setVisibility(field.length() > 0 ? View.VISIBLE : View.GONE);
        field.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                clear.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }
        });
        clear.setOnClickListener(v -> {
            EditText target = editText.get();
            if (target != null) target.setText("");
            listener.clear();
        });
    }
}
