package com.zallevan.client.launch;

import android.os.Bundle;
import android.text.TextUtils;

/** The address of a cloud phone's upload channel. */
public final class UploadChannelAddress {

    /** "ws://host:port" of the bundle's phone (userPhoneId, PortsHelper), or "" while it is not known. */
    public static String getWsAddress(Bundle bundle) {
        String address = PortsHelper.getWsLftsAddress(bundle);
        return TextUtils.isEmpty(address) ? "" : "ws://" + address;
    }
}
