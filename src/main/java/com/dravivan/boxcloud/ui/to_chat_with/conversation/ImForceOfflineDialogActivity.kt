/*
 * Shows a dialog-style screen when the IM session ends, choosing its message from the "type"
 * extra, either "onForceOffline" or "onUserSigExpired". Any other or missing type leaves the
 * layout's default text. Confirming clears the stored user info, opens LoginActivity and closes
 * this screen.
 */
package com.dravivan.boxcloud.ui.to_chat_with.conversation

import android.os.Bundle
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.blankj.utilcode.util.ActivityUtils
import com.dravivan.boxcloud.R
import com.dravivan.boxcloud.ui.login_register.login.view.LoginActivity
import com.dravivan.boxcloud.utils.LoginOperationUtils

import org.jetbrains.anko.sdk27.coroutines.onClick

class ImForceOfflineDialogActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_im_force_offline_dialog)
        intent?.extras?.getString("type")?.let {
            when (it) {
                "onForceOffline" -> {
                    findViewById<TextView>(R.id.tvImLoginStatusContent).text = "您当前账号已在另外一台设备登录，当前设备已下线，您可重新登陆即可恢复使用"
                }
                "onUserSigExpired" -> {
                    findViewById<TextView>(R.id.tvImLoginStatusContent).text = "您当前账号登录已过期，您可重新登陆即可恢复使用"
                }
            }
        }
        findViewById<TextView>(R.id.tvOnlyDialogConfirm)?.onClick {
            // User info is cleared before LoginActivity starts, and finish removes this screen so
            // Back does not return to it.
            LoginOperationUtils.clearUserInfo()
            ActivityUtils.startActivity(LoginActivity::class.java)
            finish()
        }
    }
}
