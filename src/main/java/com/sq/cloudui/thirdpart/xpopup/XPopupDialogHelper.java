package com.sq.cloudui.thirdpart.xpopup;

import android.content.Context;
import android.view.View;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.sq.cloudui.thirdpart.xpopup.view.PopupTopTitleSlideView;

/**
 * Shows the app's popups the way each kind is shown.
 */
public class XPopupDialogHelper {

    private static final XPopupDialogHelper INSTANCE = new XPopupDialogHelper();

    public static XPopupDialogHelper getInstance() {
        return INSTANCE;
    }

    /** A sheet at the bottom, built anew each time. */
    public void showBottomPopup(Context context, BasePopupView popup) {
        new XPopup.Builder(context).isDestroyOnDismiss(true).asCustom(popup).show();
    }

    /** The title's tabs, dropped down under anchor; the same popup serves each time. */
    public BasePopupView showDeviceTopTitleSlideListPopup(Context context, View anchor, PopupTopTitleSlideView popup) {
        return new XPopup.Builder(context).atView(anchor).asCustom(popup).show();
    }
}
