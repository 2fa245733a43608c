// Stand-in for the XPopup library (com.lxj.xpopup), which no registry serves: a centered popup
// with a spinning progress indicator, built in code.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.widget.ProgressBar;

import com.lxj.xpopup.core.CenterPopupView;

public class LoadingPopupView extends CenterPopupView {

    public LoadingPopupView(Context context) {
        super(context);
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        if (popupImplView == null) {
            popupImplView = new ProgressBar(getContext());
            popupContentView.addView(popupImplView);
        }
    }
}
