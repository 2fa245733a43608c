package com.sq.cloudui.ui.cloudphone.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.ProgressBar;

import com.zallevan.client.widget.CloudAppBlurLoadingView;

/** The app's look of the player's opening: the phone's last screen under a progress wheel. */
public class CustomizeLoadingView extends CloudAppBlurLoadingView {

    public CustomizeLoadingView(Context context) {
        super(context);
        addView(new ProgressBar(context), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}
