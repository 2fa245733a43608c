package permission

import android.app.Activity
import com.blankj.utilcode.util.PermissionUtils

/** Asks for runtime permissions (blankj's PermissionUtils) and tells the callback the outcome. */
object PermissionHelper {

    /** The activity asks; without one (gone already) nothing is asked. */
    @JvmStatic
    fun requestPermission(activity: java.lang.ref.WeakReference<Activity?>, callback: PermissionCallback, vararg permissions: String) {
        activity.get() ?: return
        PermissionUtils.permission(*permissions).callback(PermissionUtils.SingleCallback { isAllGranted, granted, _, denied ->
            callback.onPermissionResult(granted.toTypedArray(), denied.toTypedArray(), isAllGranted)
        }).request()
    }
}
