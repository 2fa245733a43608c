package com.zallevan.client.request.cpc;

import com.cylara.utils.AppContext;
import com.zallevan.client.config.SdkInitConfig;
import com.sq.sdk.cloudgame.SdkConfig;

/**
 * Where the cloud services are and how the SDK calls them. The services are the sq service's:
 * the setting "sq.host" (a system property; the code gives no default) is their domain, the
 * speed shield's too. isCpc: the SDK talks to the cloud phone platform's clientapi/openapi (not
 * to the older service).
 */
public final class HttpConfig {

    public static boolean isCpc = true;

    private static final String APP_ID = "YOUR_APP_ID";
    private static final String SECRET_KEY = "YOUR_SECRET_KEY";
    private static final String TOKEN = "YOUR_TOKEN";

    /** What a request object is set up with when it is made (its config is registered then). */
    public static class HttpOptions {
        public final boolean addTraceInfo = isAddTraceInfo();
        public final boolean mainThread = isMainThread();
    }

    public static HttpOptions getHttpOptions() {
        return new HttpOptions();
    }

    public static String getDomainName() {
        return System.getProperty("sq.host");
    }

    public static String getSpeedShieldDomain() {
        return getDomainName();
    }

    public static String getPkg() {
        return AppContext.getContext().getPackageName();
    }

    public static SdkConfig.CloudEnv getCloudEnv() {
        return SdkConfig.CloudEnv.YYX;
    }

    /** The user sharing the room a launch joins; none of its own. */
    public static String getRoomSharer() {
        return "";
    }

    public static String getVersion() {
        return "1.0";
    }

    public static String getAppId() {
        return APP_ID;
    }

    public static String getSecretKey() {
        return SECRET_KEY;
    }

    public static String getToken() {
        return TOKEN;
    }

    /** In seconds, as the init config gives them (in ms). */
    public static int getConnectTimeout() {
        return Math.max(1, SdkInitConfig.getConfigItem().httpTimeout / 1000);
    }

    public static int getReadTimeout() {
        return Math.max(1, SdkInitConfig.getConfigItem().httpReadTimeout / 1000);
    }

    public static boolean isMainThread() {
        return false;
    }

    public static boolean isAddTraceInfo() {
        return false;
    }
}
