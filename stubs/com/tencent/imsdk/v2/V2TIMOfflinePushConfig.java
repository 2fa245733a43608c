// Stand-in for the Tencent IM client SDK (see ImServer): the push service and token that offline
// messages would be pushed through. Push is a plain stand-in here: the IM keeps it and pushes
// nothing.
package com.tencent.imsdk.v2;

public class V2TIMOfflinePushConfig {
    final long businessID;
    final String token;

    public V2TIMOfflinePushConfig(long businessID, String token) {
        this.businessID = businessID;
        this.token = token;
    }
}
