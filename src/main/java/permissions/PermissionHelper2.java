package permissions;

import android.content.Context;

import com.blankj.utilcode.util.PermissionUtils;

import java.lang.ref.WeakReference;
import java.util.List;

/** Asks for runtime permissions (through blankj's PermissionUtils) while the asker is still there. */
public class PermissionHelper2 {

    public static void request(WeakReference<Context> context, PermissionCallback callback, String... permissions) {
        if (context.get() == null) return;
        PermissionUtils.permission(permissions).callback(new PermissionUtils.FullCallback() {
            @Override
            public void onGranted(List<String> granted) {
                if (context.get() != null) callback.onPermissionSuccess();
            }

            @Override
            public void onDenied(List<String> deniedForever, List<String> denied) {
                if (context.get() != null) callback.onPermissionFailure(denied.toArray(new String[0]));
            }
        }).request();
    }
}
