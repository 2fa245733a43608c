package com.sq.cloudui.base;

import android.content.Context;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.impl.LoadingPopupView;

public class BaseLoadingViewFactory {

    /** The pages' loading popup; a tap outside does not close it. */
    public static LoadingPopupView create(Context context) {
        return (LoadingPopupView) new XPopup.Builder(context)
                .dismissOnTouchOutside(false)
                .asCustom(new LoadingPopupView(context));
    }
}
