// Stand-in for the streaming SDK's native configuration store (the JNI side of AcsConfig): a
// Robolectric shadow, named in robolectric.properties, that gives the SDK's version, its root path
// (ShadowJniNative) and, while a session plays (see ShadowAcsPlayer), the cloud phone's box id.
package com.cylara.acsdk.shadow;

import com.cylara.acsdk.adapter.AcsConfig;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(AcsConfig.class)
public class ShadowAcsConfig {
    @Implementation
    protected static String native_read_string(int section, String name) {
        if ("sdkVersion".equals(name)) return "1.0";
        if ("rootpath".equals(name)) return ShadowJniNative.rootpath;
        return "boxid".equals(name) && ShadowAcsPlayer.launched != null ? ShadowAcsPlayer.launched.optString("boxId", "box-1") : null;
    }
}
