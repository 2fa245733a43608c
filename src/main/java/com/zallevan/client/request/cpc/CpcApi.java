package com.zallevan.client.request.cpc;

/** A request object of the cloud phone platform's clientapi (CpcApiProvider holds them). */
public interface CpcApi {

    String getApiName();

    /** Sets the request object up; its config is registered then. */
    void setHttpOptions(HttpConfig.HttpOptions options);
}
