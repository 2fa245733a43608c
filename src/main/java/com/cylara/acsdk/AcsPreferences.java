package com.cylara.acsdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.cylara.utils.AppContext;

/** The streaming SDK's settings kept on the device (the client SDK's app idle timeout). */
public final class AcsPreferences {
    public static SharedPreferences getPreferences() {
        return AppContext.getContext().getSharedPreferences("acsdk", Context.MODE_PRIVATE);
    }
}
