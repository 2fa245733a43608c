/*
 * Hands out one shared set of cloud-PC API clients, each built lazily on first request and cached
 * until reset. The provider is a single instance created when the nested Holder class is first
 * initialised, which the JVM does once and thread-safely. Every getter and reset is synchronized
 * on that instance, so a client is never built twice at once and reset cannot interleave with a
 * build. Settings from HttpConfig or the getter's arguments, HTTP options included, are read only
 * at build time.
 */
package com.zallevan.client.request.cpc;

import com.zallevan.client.request.cpc.clientapi.ClientApiRequest;
import com.zallevan.client.request.cpc.openapi.OpenApi;
import com.zallevan.client.request.cpc.openapi.OpenApiImpl;
import com.zallevan.client.request.cpc.speedshieldapi.SpeedShieldApi;
import com.zallevan.client.request.cpc.speedshieldapi.SpeedShieldApiBase;
import com.zallevan.client.request.cpc.speedshieldapi.SpeedShieldApiImpl;

public class CpcApiProvider {

    private OpenApi openApi;
    /**
     * Two independent SpeedShield clients are cached separately: the first is built as
     * SpeedShieldApiBase, the alternate as SpeedShieldApiImpl.
     */
    private SpeedShieldApi speedShieldApi;
    private SpeedShieldApi speedShieldApiAlt;
    private ClientApiRequest clientApi;

    public synchronized SpeedShieldApi speedShieldApi(String stationBase,
                                                String stationStreamingPath,
                                                String stationAttributePath,
                                                String gid, String uid, String ak) {
        // Arguments are used only while the cache is null; later calls with other station paths or
        // ids get the first client back until reset.
        if (speedShieldApi == null) {
            speedShieldApi = new SpeedShieldApiBase(stationBase, stationStreamingPath, stationAttributePath, gid, uid, ak);
            speedShieldApi.setHttpOptions(HttpConfig.getHttpOptions());
        }
        return speedShieldApi;
    }

    public synchronized SpeedShieldApi speedShieldApiAlt(String stationBase,
                                                   String stationStreamingPath,
                                                   String stationAttributePath,
                                                   String gid, String uid, String ak) {
        if (speedShieldApiAlt == null) {
            speedShieldApiAlt = new SpeedShieldApiImpl(stationBase, stationStreamingPath, stationAttributePath, gid, uid, ak);
            speedShieldApiAlt.setHttpOptions(HttpConfig.getHttpOptions());
        }
        return speedShieldApiAlt;
    }

    /**
     * Private, so the Holder's INSTANCE stays the only provider.
     */
    private CpcApiProvider() {
    }

    public static class Holder {
        private static final CpcApiProvider INSTANCE =
                new CpcApiProvider();

        public static CpcApiProvider getInstance() {
            return INSTANCE;
        }
    }

    public static CpcApiProvider getInstance() {
        return Holder.getInstance();
    }

    /**
     * Domain (the clientapi: package), environment and room sharer are taken from HttpConfig on the first call only. After
     * they change, reset is needed for a rebuilt instance.
     */
    public synchronized OpenApi openApi() {
        if (openApi == null) {
            openApi = new OpenApiImpl(HttpConfig.getDomainName(),
                    HttpConfig.getCloudEnv(), HttpConfig.getRoomSharer());
            openApi.setHttpOptions(HttpConfig.getHttpOptions());
        }
        return openApi;
    }

    public synchronized ClientApiRequest clientApi() {
        if (clientApi == null) {
            clientApi = new ClientApiRequest(HttpConfig.getPkg(),
                    HttpConfig.getCloudEnv(), HttpConfig.getRoomSharer());
            clientApi.setHttpOptions(HttpConfig.getHttpOptions());
        }
        return clientApi;
    }

    /**
     * Drops all four cached clients; the next getter call rebuilds from current HttpConfig values
     * and, for the SpeedShield clients, from that call's arguments. Anyone still holding an old
     * client keeps using it.
     */
    public synchronized void reset() {
        clientApi = null;
        openApi = null;
        speedShieldApi = null;
        speedShieldApiAlt = null;
    }
}
