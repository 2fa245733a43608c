// Stand-in for the XPopup library (com.lxj.xpopup), which no registry serves: the screen
// measures that popups place their content by.
package com.lxj.xpopup.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

public class XPopupUtils {

    public static int getAppWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Whether the navigation bar takes room in the window of the context's activity.
     */
    public static boolean isNavBarVisible(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (!(context instanceof Activity)) {
            return false;
        }
        WindowInsetsCompat insets = ViewCompat.getRootWindowInsets(((Activity) context).getWindow().getDecorView());
        return insets != null && !Insets.NONE.equals(insets.getInsets(WindowInsetsCompat.Type.navigationBars()));
    }

    /**
     * Whether popups end above the navigation bar, so their height need not leave room for it.
     * Taken as so: popups are shown inside the activity's content view, which the system keeps
     * clear of the bar unless the activity draws edge to edge.
     */
    public static boolean isNavBarOutsidePopup() {
        return true;
    }
}
