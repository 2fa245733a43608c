/*
 * Shows an app update prompt in a centered popup, filled from update data that must be set with
 * setUpdateData before the popup builds its content. When the content is built, it hides the close
 * icon for forced updates, fills in the new and current version texts and the HTML description,
 * and registers the APK URL, version, progress bar and button with the shared UpdateAppManager.
 * Tapping the update button swaps the button for the progress bar, registers the same values again
 * and calls startDownload.
 */
package com.dravivan.boxcloud.ui.nav_main.widget

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.core.text.HtmlCompat
import com.blankj.utilcode.util.AppUtils
import com.lxj.xpopup.core.CenterPopupView
import com.dravivan.boxcloud.R
import com.dravivan.boxcloud.ui.nav_main.model.UpdateAppManager
import com.dravivan.boxcloud.ui.nav_main.model.bean.CheckUpdateBean
import org.jetbrains.anko.sdk27.coroutines.onClick

class AppUpdateTipDialog(context: Context) : CenterPopupView(context) {

  /**
   * Stays null unless setUpdateData is called; if it is null at build time, the layout's defaults
   * stay and the update button's click does nothing.
   */
  private var bean: CheckUpdateBean.Data? = null

  /**
   * Returns this so the call can be chained before the popup is shown.
   */
  fun setUpdateData(bean: CheckUpdateBean.Data): AppUpdateTipDialog {
    this.bean = bean
    return this
  }

  override fun getImplLayoutId() = R.layout.dialog_app_update_tip

  @SuppressLint("SetTextI18n")
  override fun initPopupContent() {
    super.initPopupContent()

    bean?.apply {
      // A forced update hides the close icon, so that icon cannot dismiss the dialog.
      if (forceUpdate) {
        findViewById<ImageView>(R.id.iv_close).visibility = View.GONE
      } else {
        findViewById<ImageView>(R.id.iv_close).visibility = View.VISIBLE
      }
      findViewById<TextView>(R.id.new_version).text = "最新版本：${currentVersion}"
      findViewById<TextView>(R.id.current_version).text = "当前版本：${AppUtils.getAppVersionName()}"
      // A null description becomes an empty string, and HTML tags in it are rendered as styled
      // text.
      findViewById<TextView>(R.id.tvUpdateContent).text = HtmlCompat.fromHtml(updateDescription ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY)

      UpdateAppManager.getInstance().initDownload(context, apkUrl, currentVersion)
      UpdateAppManager.getInstance().initStatusView(
          findViewById<HorizontalProgressbar>(R.id.update_progress), findViewById<Button>(R.id.update_btn)
      )
    }

    findViewById<ImageView>(R.id.iv_close).onClick { dismiss() }

    findViewById<Button>(R.id.update_btn).onClick {
      bean?.also {
        // The URL is asserted non-null; an empty URL only shows a toast and leaves the button
        // visible.
        if (it.apkUrl!!.isEmpty()) {
          Toast.makeText(context, "更新地址有误", Toast.LENGTH_SHORT).show()
        } else {
          findViewById<Button>(R.id.update_btn).visibility = View.GONE
          findViewById<HorizontalProgressbar>(R.id.update_progress).visibility = View.VISIBLE

          // Registers the URL, version and views with the shared manager again right before
          // startDownload, as was done at build time.
          UpdateAppManager.getInstance().initDownload(context, it.apkUrl, it.currentVersion)
          UpdateAppManager.getInstance().initStatusView(
              findViewById<HorizontalProgressbar>(R.id.update_progress), findViewById<Button>(R.id.update_btn)
          )

          UpdateAppManager.getInstance().startDownload()
        }
      }
    }
  }
}
