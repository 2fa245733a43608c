/*
 * Writes the given display-cutout mode, unchanged, into a window's layout parameters.
 */
package com.zallevan.client.player;

import android.view.WindowManager;

public abstract class DisplayCutoutUtils {

    public static void setLayoutInDisplayCutoutMode(WindowManager.LayoutParams lp, int mode) {
        lp.layoutInDisplayCutoutMode = mode;
    }

}
