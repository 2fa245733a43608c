package com.sq.cloudui.ui.web;

import android.view.View;

import com.sq.cloudui.wiget.SimpleTitleBar;

import org.json.JSONObject;

public class WebUiCommon {

    /**
     * Applies a page's title bar config, with the keys the page is opened with: "showTitleBar"
     * (shown unless false) and "title" (kept when absent).
     */
    public static void setNativeTitleBar(SimpleTitleBar titleBar, JSONObject config) {
        titleBar.setVisibility(config.optBoolean(WebViewActivity.KEY_SHOW_TITLE_BAR, true) ? View.VISIBLE : View.GONE);
        if (config.has(WebViewActivity.KEY_TITLE)) {
            titleBar.setTitleText(config.optString(WebViewActivity.KEY_TITLE));
        }
    }
}
