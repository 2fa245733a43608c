package com.sq.cloudui.pub;

public class StringUtil {

    /** Whether text starts with prefix, ignoring case; false when either is null. */
    public static boolean startWithIgnoreCase(String text, String prefix) {
        return text != null && prefix != null && text.regionMatches(true, 0, prefix, 0, prefix.length());
    }
}
