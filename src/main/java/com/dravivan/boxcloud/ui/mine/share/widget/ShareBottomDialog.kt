/*
 * A bottom popup with four share targets: each tap passes the popup's context and one platform to
 * SharePrizeUtil.share, logs a tracking event only for the two QQ targets, then closes the popup.
 */
package com.dravivan.boxcloud.ui.mine.share.widget

import android.content.Context
import com.lxj.xpopup.core.BottomPopupView
import com.dravivan.boxcloud.R
import com.dravivan.boxcloud.utils.SharePrizeUtil
import com.dravivan.boxcloud.utils.TrackViewUtils
import com.dravivan.boxcloud.widgets.TextImageView
import com.umeng.socialize.bean.SHARE_MEDIA
import org.jetbrains.anko.sdk27.coroutines.onClick

class ShareBottomDialog(context: Context) : BottomPopupView(context) {

    /**
     * The layout must contain all four TextImageView ids looked up in initPopupContent, or those
     * lookups fail.
     */
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_share_bottom
    }

    override fun initPopupContent() {
        super.initPopupContent()
        // Each handler calls share before dismiss, so the popup closes only after sharing has been
        // started.
        findViewById<TextImageView>(R.id.tiv_wehcat).onClick {
            SharePrizeUtil.share(context, SHARE_MEDIA.WEIXIN)
            dismiss()
        }

        findViewById<TextImageView>(R.id.tiv_wehcat_time_line).onClick {
            SharePrizeUtil.share(context, SHARE_MEDIA.WEIXIN_CIRCLE)
            dismiss()
        }

        findViewById<TextImageView>(R.id.tivShareQQZone).onClick {
            SharePrizeUtil.share(context, SHARE_MEDIA.QZONE)
            TrackViewUtils.track("share_qq_zone")
            dismiss()
        }

        findViewById<TextImageView>(R.id.tivShareQQFriend).onClick {
            SharePrizeUtil.share(context, SHARE_MEDIA.QQ)
            TrackViewUtils.track("share_qq_friend")
            dismiss()
        }
    }

}
