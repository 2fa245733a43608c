package com.sq.cloudui.ui.login.util;

import android.content.Context;

import com.sq.cloudui.R;

/** The form of a login's phone number and password. */
public class LoginInfoVerifyUtil {

    private static final int PASSWORD_MIN = 6;
    private static final int PASSWORD_MAX = 20;

    /** A mainland mobile number: 11 digits from 1. */
    public static boolean isValidAccountPhone(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    /** 6 to 20 letters, digits or signs, no spaces. */
    public static boolean isValidPassword(String password) {
        return password != null && password.matches("\\S{" + PASSWORD_MIN + "," + PASSWORD_MAX + "}");
    }

    public static String getPasswordNotVailText(Context context) {
        return context.getString(R.string.bp_toast_password_format, PASSWORD_MIN, PASSWORD_MAX);
    }
}
