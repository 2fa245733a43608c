package com.sq.cloudui.ui.login.dialog;

import android.content.Context;

import com.lxj.xpopup.core.CenterPopupView;
import com.sq.cloudui.ui.login.wiget.ForgetAccountPwView;

/** A popup with the help for a forgotten password. */
public class ForgetAccountPwDialog extends CenterPopupView {

    private final ForgetAccountPwView.UiBindData mData;

    public ForgetAccountPwDialog(Context context, ForgetAccountPwView.UiBindData data) {
        super(context);
        mData = data;
    }

    @Override
    protected void onCreate() {
        ForgetAccountPwView view = new ForgetAccountPwView(getContext(), mData);
        view.setOnClickListener(v -> dismiss());
        popupContentView.addView(view);
    }
}
