package com.zallevan.client.request.cpc;

import android.os.Bundle;

/** A cloud service's request object: the config it registers under its name, and each call's headers. */
public interface ApiRequest {

    /** Registers the service's config with ApiManager. */
    void init(boolean addTraceInfo);

    String getApiName();

    /** Sets the request object up; its config is registered then. */
    default void setHttpOptions(HttpConfig.HttpOptions options) {
        init(options.addTraceInfo);
    }

    /** Sets the headers of the calls that follow from data. */
    void prepareRequest(Bundle data);
}
