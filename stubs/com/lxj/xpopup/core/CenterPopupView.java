// Stand-in for the XPopup library (com.lxj.xpopup), which no registry serves: a popup whose
// content sits in the middle of the screen.
package com.lxj.xpopup.core;

import android.content.Context;

public class CenterPopupView extends BasePopupView {

    public CenterPopupView(Context context) {
        super(context);
    }
}
