/*
 * Shows a notice in a centered popup with an optional title and content, both set through chained
 * setters before the popup is shown. Tapping the dismiss icon first notifies the optional listener
 * and then closes the popup.
 */
package com.dravivan.boxcloud.ui.nav_main.widget

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.lxj.xpopup.core.CenterPopupView
import com.dravivan.boxcloud.R
import org.jetbrains.anko.sdk27.coroutines.onClick

class NoticeDialog(context: Context) : CenterPopupView(context) {

  /**
   * A null title or content leaves that view's text as the layout defines it.
   */
  private var title: String? = null
  private var content: String? = null
  private var mOnDismissListener: OnDismissListener? = null

  fun setTitle(title: String?): NoticeDialog {
    this.title = title
    return this
  }

  fun setContent(content: String?): NoticeDialog {
    this.content = content
    return this
  }

  override fun getImplLayoutId() = R.layout.dialog_notice

  override fun initPopupContent() {
    super.initPopupContent()
    title?.also { findViewById<TextView>(R.id.noticeTitle).text = it }
    content?.also { findViewById<TextView>(R.id.tvNoticeContent).text = it }

    // The listener is called before dismiss, and in this class only this icon's click calls it.
    findViewById<ImageView>(R.id.ivDismiss).onClick {
      mOnDismissListener?.dismissClick()
      dismiss()
    }
  }

  fun setOnDismissListener(listener: OnDismissListener): NoticeDialog {
    this.mOnDismissListener = listener
    return this
  }

  interface OnDismissListener {
    fun dismissClick()
  }
}
