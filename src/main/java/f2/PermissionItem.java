package f2;

import androidx.core.content.ContextCompat;

import android.content.pm.PackageManager;

import com.sq.cloudui.pub.ContextHolder;

import h2.PermissionSdk;

/**
 * A switch of the permission settings: its key, title and description, and the system
 * permissions behind it (none for a switch of the app's own). Unless set, it is on when all of
 * those are granted, or for a switch of the app's own as PermissionSdk keeps it.
 */
public class PermissionItem {

    private final String key;
    private final String title;
    private String description;
    private final boolean special;
    private final String[] permissionNames;
    private Boolean enabled;

    public PermissionItem(String key, String title, String description, boolean special, String[] permissionNames) {
        this.key = key;
        this.title = title;
        this.description = description;
        this.special = special;
        this.permissionNames = permissionNames;
    }

    public String getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /** A special permission, which system settings grant. */
    public boolean isSpecial() {
        return special;
    }

    public String[] getPermissionNames() {
        return permissionNames;
    }

    public boolean isEnabled() {
        if (enabled != null) {
            return enabled;
        }
        if (permissionNames == null || permissionNames.length == 0) {
            return PermissionSdk.getInstance().isAllowed(key);
        }
        for (String permission : permissionNames) {
            if (ContextCompat.checkSelfPermission(ContextHolder.getApp(), permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
