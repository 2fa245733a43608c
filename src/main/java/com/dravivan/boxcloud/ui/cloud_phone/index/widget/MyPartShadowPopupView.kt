/*
 * Sizes and places a part-shadow popup's content area beside an anchor view, so that it fills the
 * screen space either below or above that view. doAttach reads the anchor's on-screen bounds and
 * picks a side. It then writes width, height and top margin into the content view's margin params,
 * and pins the content's first child to the edge nearest the anchor, optionally capped by
 * maxHeight. It also sets isShowUp and makes long-clicks and outside clicks on the attach
 * container dismiss the popup when touch-outside dismissal is enabled.
 */
package com.dravivan.boxcloud.ui.cloud_phone.index.widget

import android.content.Context
import android.graphics.Rect
import android.view.Gravity
import android.view.Surface
import android.view.View
import android.view.View.OnLongClickListener
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import android.view.WindowManager
import android.widget.FrameLayout
import com.lxj.xpopup.enums.PopupPosition
import com.lxj.xpopup.impl.PartShadowPopupView
import com.lxj.xpopup.util.XPopupUtils
import com.lxj.xpopup.widget.PartShadowContainer
import com.blankj.utilcode.util.BarUtils
import kotlin.math.min

abstract class MyPartShadowPopupView(context: Context) : PartShadowPopupView(context) {
    override fun doAttach() {
        // Fails early, because every later step measures against the anchor view.
        if (popupInfo.atView == null)
            throw IllegalArgumentException("atView must not be null for PartShadowPopupView！")
        shadowBgAnimator.targetView = popupContentView
        val wm =
            context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val rotation = wm.defaultDisplay.rotation
        val contentView = popupContentView
        val params = contentView.layoutParams as MarginLayoutParams
        // In portrait the content spans the popup's full measured width. In either landscape
        // rotation the navigation bar height is subtracted while the bar is visible. Any other
        // rotation value leaves the width as it was.
        if (rotation == Surface.ROTATION_0) {
            params.width = measuredWidth
        } else if (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) {
            params.width = measuredWidth - (if (XPopupUtils.isNavBarVisible(context)) BarUtils.getNavBarHeight() else 0)
        }
        // Shifts the implementation view so its centre sits on the app's horizontal centre; for
        // example, app width 1080 and content width 600 give a translation of 540 - 300 = 240.
        if (popupInfo.isCenterHorizontal && popupImplView != null) {
            popupImplView.setTranslationX(XPopupUtils.getAppWidth(context) / 2f - popupContentView.measuredWidth / 2f)
        }

        val locations = IntArray(2)
        popupInfo.atView.getLocationOnScreen(locations)
        val rect = Rect(
            locations[0], locations[1], locations[0] + popupInfo.atView.measuredWidth,
            locations[1] + popupInfo.atView.measuredHeight
        )
        // The anchor's vertical midpoint, compared below with half the popup's height to choose a
        // side.
        val centerY = rect.top + rect.height() / 2

        // Below is chosen when the anchor's midpoint lies in the upper half and Top is not forced,
        // or whenever Bottom is forced. For example, with measuredHeight 2000 and an anchor
        // spanning 300 to 400, centerY is 350 and 350 <= 1000, so the content goes below with
        // height 1600.
        if (centerY <= measuredHeight / 2 && popupInfo.popupPosition !== PopupPosition.Top || popupInfo.popupPosition === PopupPosition.Bottom) {  //show on bottom

            params.height = measuredHeight - rect.bottom
            // The navigation bar height is also removed when the bar is visible and not treated as
            // outside the popup.
            if (!XPopupUtils.isNavBarOutsidePopup() && XPopupUtils.isNavBarVisible(context)
            ) {
                params.height = params.height - BarUtils.getNavBarHeight()
            }
            isShowUp = false
            params.topMargin = rect.bottom + defaultOffsetY
            val group = (popupContentView as ViewGroup).getChildAt(0)
            val lp = group.layoutParams as FrameLayout.LayoutParams
            lp.gravity = Gravity.TOP

            // A maxHeight of 0 means no cap. Otherwise the child gets the smaller of its measured
            // height and maxHeight.
            if (maxHeight != 0) {
                lp.height = min(group.measuredHeight, maxHeight)
            }

            group.layoutParams = lp

        } else { //show on top
            // Above the anchor, the area runs from the popup's top down to the anchor's top. The
            // negative margin moves it up by the offset.
            params.height = rect.top
            isShowUp = true
            params.topMargin = -defaultOffsetY
            val group = (popupContentView as ViewGroup).getChildAt(0)
            val lp = group.layoutParams as FrameLayout.LayoutParams
            // Bottom gravity keeps the child against the anchor side of the area.
            lp.gravity = Gravity.BOTTOM
            if (maxHeight != 0) {
                lp.height = min(group.measuredHeight, maxHeight)
            }
            group.layoutParams = lp
        }
        // Reassigning the params applies the new size and margin.
        popupContentView.layoutParams = params
        attachPopupContainer.setOnLongClickListener(object : OnLongClickListener {
            override fun onLongClick(view: View): Boolean {
                if (popupInfo.isDismissOnTouchOutside) {
                    dismiss()
                }
                // Returning false leaves the long click unconsumed.
                return false
            }
        })

        attachPopupContainer.setOnClickOutsideListener(object : PartShadowContainer.OnClickOutsideListener {
            override fun onClickOutside() {
                if (popupInfo.isDismissOnTouchOutside) {
                    dismiss()
                }
            }
        })
    }
}
