package permission;

/**
 * The outcome of a permission request: the permissions granted, those denied, and whether all
 * were granted. A caller may instead hear it as success, or failure with the denied ones.
 */
public interface PermissionCallback {
    default void onPermissionResult(String[] permissions, String[] deniedPermissions, boolean success) {
        if (success) {
            onPermissionSuccess();
        } else {
            onPermissionFailure(deniedPermissions);
        }
    }

    default void onPermissionSuccess() {
    }

    default void onPermissionFailure(String[] deniedPermissions) {
    }

    /** The user turned down the request's explanation. */
    default void onCancelClick() {
    }
}
