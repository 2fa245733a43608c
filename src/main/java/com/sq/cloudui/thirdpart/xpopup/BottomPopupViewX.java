package com.sq.cloudui.thirdpart.xpopup;

import android.content.Context;

import com.lxj.xpopup.core.BottomPopupView;

/** The base of the app's bottom sheets. */
public abstract class BottomPopupViewX extends BottomPopupView {

    public BottomPopupViewX(Context context) {
        super(context);
    }
}
