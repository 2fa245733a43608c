package com.cylara.utils;

/** The device's system properties (android.os.SystemProperties, which apps reach by reflection). */
public final class PropertyUtils {

    public static String get(String key, String defaultValue) {
        try {
            return (String) Class.forName("android.os.SystemProperties").getMethod("get", String.class, String.class)
                    .invoke(null, key, defaultValue);
        } catch (ReflectiveOperationException e) {
            return defaultValue;
        }
    }
}
