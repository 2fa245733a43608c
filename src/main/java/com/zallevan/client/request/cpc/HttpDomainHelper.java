package com.zallevan.client.request.cpc;

import java.net.InetAddress;
import java.net.URI;

/** Whether a service domain (a host or a URL) can be reached by name: its host resolves. */
public class HttpDomainHelper {

    private static final HttpDomainHelper INSTANCE = new HttpDomainHelper();

    public static HttpDomainHelper getInstance() {
        return INSTANCE;
    }

    public boolean isResolvable(String domain) {
        try {
            String host = domain.contains("://") ? URI.create(domain).getHost() : domain;
            InetAddress.getByName(host);
            return host != null;
        } catch (Exception e) {
            return false;
        }
    }
}
