package com.zallevan.client.request.cpc;

import com.zallevan.client.request.cpc.clientapi.ClientApiRequest;
import com.zallevan.client.request.cpc.clientapi.ClientApiRequestImpl;
import com.zallevan.client.request.cpc.openapi.OpenApiRequest;
import com.zallevan.client.request.cpc.openapi.OpenApiRequestImpl;
import com.zallevan.client.request.cpc.speedshieldapi.AltSpeedShieldApiRequest;
import com.zallevan.client.request.cpc.speedshieldapi.SpeedShieldApiRequest;
import com.zallevan.client.request.cpc.speedshieldapi.SpeedShieldApiRequestImpl;

/**
 * Process-wide holder of lazily created request objects. Each is built on first access and then
 * reused.
 */
public class CpcApiProvider {

    private OpenApiRequest openApi;
    private SpeedShieldApiRequest speedShieldApi;
    private SpeedShieldApiRequest speedShieldApiAlt;
    private ClientApiRequest clientApi;

    /**
     * The arguments are used only when no instance is cached. Later calls return the cached object
     * even with different arguments.
     */
    public SpeedShieldApiRequest speedShieldApi(String stationBase,
                                                String stationStreamingPath,
                                                String stationAttributePath,
                                                String gid, String uid, String ak) {
        if (speedShieldApi == null) {
            speedShieldApi = new SpeedShieldApiRequestImpl(stationBase, stationStreamingPath, stationAttributePath, gid, uid, ak);
            // HTTP options are read once, at creation. Later changes in HttpConfig do not reach a
            // cached instance.
            speedShieldApi.setHttpOptions(HttpConfig.getHttpOptions());
        }
        return speedShieldApi;
    }

    public SpeedShieldApiRequest speedShieldApiAlt(String stationBase,
                                                   String stationStreamingPath,
                                                   String stationAttributePath,
                                                   String gid, String uid, String ak) {
        if (speedShieldApiAlt == null) {
            speedShieldApiAlt = new AltSpeedShieldApiRequest(stationBase, stationStreamingPath, stationAttributePath, gid, uid, ak);
            speedShieldApiAlt.setHttpOptions(HttpConfig.getHttpOptions());
        }
        return speedShieldApiAlt;
    }

    private CpcApiProvider() {
    }

    /**
     * Class initialization runs once and only on first use of Holder, so INSTANCE is created
     * lazily and exactly once.
     */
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
     * Package, environment and room sharer are taken from HttpConfig on the first call only. After
     * they change, reset is needed for a rebuilt instance.
     */
    public OpenApiRequest openApi() {
        if (openApi == null) {
            openApi = new OpenApiRequestImpl(HttpConfig.getPkg(),
                    HttpConfig.getCloudEnv(), HttpConfig.getRoomSharer());
            openApi.setHttpOptions(HttpConfig.getHttpOptions());
        }
        return openApi;
    }

    public ClientApiRequest clientApi() {
        if (clientApi == null) {
            clientApi = new ClientApiRequestImpl(HttpConfig.getPkg(),
                    HttpConfig.getCloudEnv(), HttpConfig.getRoomSharer());
            clientApi.setHttpOptions(HttpConfig.getHttpOptions());
        }
        return clientApi;
    }

    /**
     * Drops the cached objects listed below, so the next accessor call rebuilds them from the
     * current HttpConfig values.
     */
    public void reset() {
        clientApi = null;
        openApi = null;
        speedShieldApi = null;
    }
}
