package permissions;

/** The outcome of asking for runtime permissions. */
public interface PermissionCallback {
    void onPermissionSuccess();

    /** Some were denied: these. */
    void onPermissionFailure(String[] denied);

    /** The user turned down the request's explanation. */
    void onCancelClick();
}
