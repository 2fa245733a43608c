package permissions

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import com.blankj.utilcode.util.PermissionUtils
import java.lang.ref.WeakReference

/**
 * Runtime permissions: asks for those not granted yet. A permission refused for good gets an
 * explanation that leads to the app's settings; turning it down is the callback's onCancelClick.
 */
object PermissionHelper2 {

    @JvmStatic
    fun request(activity: WeakReference<out Activity>, callback: PermissionCallback, vararg permissions: String) {
        PermissionUtils.permission(*permissions).callback(object : PermissionUtils.FullCallback {
            override fun onGranted(granted: MutableList<String>) = callback.onPermissionSuccess()

            override fun onDenied(deniedForever: MutableList<String>, denied: MutableList<String>) {
                val host = activity.get()
                if (deniedForever.isEmpty() || host == null) {
                    callback.onPermissionFailure(denied.toTypedArray())
                    return
                }
                AlertDialog.Builder(host).setMessage("请在设置中开启所需权限")
                    .setPositiveButton("去设置") { _, _ -> PermissionUtils.launchAppDetailsSettings() }
                    .setNegativeButton("取消") { _, _ -> callback.onCancelClick() }
                    .show()
            }
        }).request()
    }
}
