// Stand-in for the XPopup library (com.lxj.xpopup), which no registry serves: a popup whose
// content fills the bottom edge of the screen.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;

public class BottomPopupView extends BasePopupView {

    public BottomPopupView(Context context) {
        super(context);
        popupContentView.setLayoutParams(new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }
}
