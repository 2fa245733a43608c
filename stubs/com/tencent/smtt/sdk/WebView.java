// Stand-in for the X5 WebView (com.tencent.smtt.sdk), which no registry serves and which loads
// Tencent's own browser core: a working replacement that hands on to android.webkit.WebView.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.util.AttributeSet;

public class WebView extends android.webkit.WebView {

    public WebView(Context context) {
        super(context);
    }

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
