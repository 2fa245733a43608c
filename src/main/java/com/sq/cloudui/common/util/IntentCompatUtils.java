package com.sq.cloudui.common.util;

import android.content.Intent;
import android.os.Build;

import java.io.Serializable;

public class IntentCompatUtils {

    /** The extra if it is of this class, else null; the typed lookup from API 33 on. */
    public static <T extends Serializable> T getSerializableExtra(Intent intent, String name, Class<T> clazz) {
        if (Build.VERSION.SDK_INT >= 33) {
            return intent.getSerializableExtra(name, clazz);
        }
        Serializable value = intent.getSerializableExtra(name);
        return clazz.isInstance(value) ? clazz.cast(value) : null;
    }
}
