package com.cloud.web.core;

import com.cloud.web.QuickWeb;

/**
 * The object a QuickWeb page sees as window.Android.
 */
public class QuickWebInterface {

    private final QuickWeb mQuickWeb;

    public QuickWebInterface(QuickWeb quickWeb) {
        mQuickWeb = quickWeb;
    }
}
