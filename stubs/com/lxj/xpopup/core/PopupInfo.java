// Stand-in for the XPopup library (com.lxj.xpopup), which no registry serves: the options of one
// popup, filled by XPopup.Builder and read by the popup views.
package com.lxj.xpopup.core;

import android.graphics.PointF;
import android.view.View;

import com.lxj.xpopup.enums.PopupPosition;

public class PopupInfo {

    public View atView;
    /** Screen point where the watched view was last pressed, or null. */
    public PointF touchPoint;
    public boolean isDismissOnTouchOutside = true;
    public boolean isDismissOnBackPressed = true;
    public boolean hasShadowBg = true;
    public boolean isDestroyOnDismiss = false;
    /** Centers a part-shadow popup's content across the screen width. */
    public boolean isCenterHorizontal = false;
    /** Forces an attach or part-shadow popup above (Top) or below (Bottom) its atView. */
    public PopupPosition popupPosition;
}
