package h2;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.sq.cloudui.R;

import f2.PermissionItem;
import i2.PermissionCallback;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The permission settings' switches of the app's own (clipboard, app list, local input, cloud
 * app notifications, …): each user's choice is kept, the app's default until then.
 */
public class PermissionSdk {

    private static final PermissionSdk INSTANCE = new PermissionSdk();

    private final List<PermissionItem> mAppended = new ArrayList<>();
    private Application mApplication;
    private PermissionCallback mCallback;

    public static PermissionSdk getInstance() {
        return INSTANCE;
    }

    public void init(Application application, PermissionCallback callback) {
        mApplication = application;
        mCallback = callback;
    }

    private SharedPreferences store() {
        return mApplication.getSharedPreferences("permission_sdk", Context.MODE_PRIVATE);
    }

    private String storeKey(String key) {
        return mCallback.getUserId() + "/" + key;
    }

    /** Whether the user (else the default) has the switch key on. */
    public boolean isAllowed(String key) {
        if (mCallback == null) {
            return false;
        }
        return store().getBoolean(storeKey(key), mCallback.getAllowDefault(key));
    }

    /** Keeps the items' states for the user. */
    public void save(List<PermissionItem> items) {
        SharedPreferences.Editor editor = store().edit();
        for (PermissionItem item : items) {
            editor.putBoolean(storeKey(item.getKey()), item.isEnabled());
        }
        editor.apply();
    }

    /** What a switch of the app's own is for. */
    public String getDescription(String key) {
        int text;
        switch (key) {
            case "APP_CLIPBOARD":
                text = R.string.bp_permission_ui_tip_request_permission_clip_board;
                break;
            case "CLOUD_USE_LOCAL_IME":
                text = R.string.bp_ui_per_use_local_ime_des;
                break;
            case "CLOUD_APP_NOTIFICATION":
                text = R.string.bp_ui_item_cloud_app_notification_permission_des;
                break;
            default:
                return "";
        }
        return mApplication.getString(text);
    }

    /** Adds a switch of another part of the app; gives all those added. */
    public Collection<PermissionItem> appendItem(PermissionItem item) {
        mAppended.removeIf(added -> added.getKey().equals(item.getKey()));
        mAppended.add(item);
        return new ArrayList<>(mAppended);
    }
}
