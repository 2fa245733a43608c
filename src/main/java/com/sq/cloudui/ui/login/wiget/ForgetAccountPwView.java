package com.sq.cloudui.ui.login.wiget;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sq.cloudui.R;
import com.sq.cloudui.util.SizeUtil;

/**
 * Where a user who forgot its password gets help: the service's phone number and mail address.
 */
public class ForgetAccountPwView extends LinearLayout {

    public ForgetAccountPwView(Context context, UiBindData data) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(0xFFFFFFFF);
        int padding = SizeUtil.dp2px(context, 20);
        setPadding(padding, padding, padding, padding);
        TextView text = new TextView(context);
        text.setText(context.getString(R.string.bp_ui_forget_password_contact, data.phone, data.email));
        addView(text);
    }

    public static class UiBindData {
        final String phone;
        final String email;

        public UiBindData(String phone, String email) {
            this.phone = phone;
            this.email = email;
        }
    }
}
