// Stand-in for AutoSize (me.jessyan.autosize), which no registry serves: its size helpers, on the
// screen's density.
package me.jessyan.autosize.utils;

import android.content.Context;

public class AutoSizeUtils {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
