package permission;

/**
 * The outcome of a permission request: the permissions granted, those denied, and whether all
 * were granted.
 */
public interface PermissionCallback {
    void onPermissionResult(String[] permissions, String[] deniedPermissions, boolean success);
}
