package com.sq.cloudui.common.util;

public class UriUtil {

    /** The host and the path with exactly one '/' between them. */
    public static String joinUrl(String host, String path) {
        if (host.endsWith("/") && path.startsWith("/")) {
            return host + path.substring(1);
        }
        return host.endsWith("/") || path.startsWith("/") ? host + path : host + "/" + path;
    }
}
