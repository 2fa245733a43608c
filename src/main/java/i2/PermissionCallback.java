package i2;

/** What the permission settings need from the app: the user, and each switch's default. */
public interface PermissionCallback {

    String getUserId();

    /** Whether the switch key is on until the user sets it. */
    boolean getAllowDefault(String key);

    default boolean isEnableLog() {
        return false;
    }
}
