package com.zallevan.client.utils;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/** The network operator a launch goes by: the one specified, else the SIM's. */
public final class SimOperatorTool {

    public static String getOperatorName(Context context, String specified) {
        if (!TextUtils.isEmpty(specified)) {
            return specified;
        }
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephony == null ? "" : telephony.getSimOperatorName();
    }
}
