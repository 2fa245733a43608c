package com.sq.cloudui.pub;

import android.text.TextUtils;

public class StringUtil {

    /** Whether text starts with prefix, ignoring case; false when either is null. */
    public static boolean startWithIgnoreCase(String text, String prefix) {
        return text != null && prefix != null && text.regionMatches(true, 0, prefix, 0, prefix.length());
    }

    /** The text, or "" for null. */
    public static String toStringNull2Empty(String text) {
        return text == null ? "" : text;
    }

    /** The text, or fallback when it is null or empty. */
    public static String toStringIfEmpty(CharSequence text, String fallback) {
        return TextUtils.isEmpty(text) ? fallback : text.toString();
    }
}
