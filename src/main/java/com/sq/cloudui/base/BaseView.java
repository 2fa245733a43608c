package com.sq.cloudui.base;

import androidx.annotation.StringRes;

import com.sq.cloudui.wiget.StatusViewLayout;

/**
 * What a presenter asks of its page.
 */
public interface BaseView {

    void refresh();

    StatusViewLayout getStatusViewLayout();

    void finishPage();

    void showPageToast(String msg);

    void showPageToast(@StringRes int resId);

    void showEmptyLayout(boolean show);

    void showNetErrorLayout(boolean show);

    void showLoadingView();

    void hideLoadingView();
}
