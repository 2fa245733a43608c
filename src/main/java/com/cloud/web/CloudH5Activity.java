/*
 * Shows a full-screen web page: it reads the page parameters from the launching intent's extras,
 * builds a QuickWeb bound to this activity's lifecycle, loads the URL and places the WebView into
 * the layout container, releasing the QuickWeb on destroy.
 */
package com.cloud.web;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.blankj.utilcode.util.BarUtils;
import com.cloud.libweb.R;
import com.cloud.web.core.CommonWebViewActivity;

public class CloudH5Activity extends CommonWebViewActivity {
    public static final int DEFAULT_ID = 0;
    public QuickWeb quickWeb;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_cloud_h5);
        BarUtils.transparentStatusBar(this);
        BarUtils.setStatusBarLightMode(this, true);
        BarUtils.transparentNavBar(this);
        BarUtils.setNavBarLightMode(this, true);

        FrameLayout frameLayout = findViewById(R.id.layout_container);

        Bundle bundle = getIntent().getExtras();
        // With no extras the activity finishes and quickWeb stays null, which the check in
        // onDestroy allows for.
        if (null == bundle) {
            finish();
        } else {
            H5Params parameter = H5Params.fromBundle(bundle);

            // Passing this activity as lifecycle owner makes QuickWeb register an observer that
            // destroys it when the activity is destroyed.
            quickWeb = new QuickWeb.Builder(this)
                    .setLifecycleOwner(this)
                    .build();

            quickWeb.loadUrl(parameter.url);
            //把QuickWeb的WebView对象添加到布局中
            frameLayout.addView(quickWeb.getWebView(), -1, -1);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (quickWeb != null) {
            quickWeb.destroy();
        }
    }
}
