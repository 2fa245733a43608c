package com.sq.sdk.cloudgame;

import com.zallevan.client.widget.CloudAppBlurLoadingView;

/**
 * What the player shows while a cloud phone is being opened.
 */
public class LoadingUIConfig {
    public CloudAppBlurLoadingView startLoadingView;
}
