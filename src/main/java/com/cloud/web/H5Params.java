package com.cloud.web;

import android.os.Bundle;

/**
 * What an H5 page is opened with.
 */
public class H5Params {

    public static final String KEY_URL = "url";

    public String url;

    public static H5Params fromBundle(Bundle bundle) {
        H5Params params = new H5Params();
        params.url = bundle.getString(KEY_URL);
        return params;
    }
}
