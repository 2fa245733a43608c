package com.sq.cloudui.util;

import android.content.Context;

public class SizeUtil {

    public static int dp2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
