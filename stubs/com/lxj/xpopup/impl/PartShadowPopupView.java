// Stand-in for the XPopup library (com.lxj.xpopup), which no registry serves: a popup that
// shades only the part of the screen below popupInfo.atView (or above it, when the anchor sits in
// the lower half or Top is asked for) and shows its content against the anchor. A tap in the
// shade dismisses it.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;

import com.lxj.xpopup.core.AttachPopupView;
import com.lxj.xpopup.enums.PopupPosition;
import com.lxj.xpopup.widget.PartShadowContainer;

public class PartShadowPopupView extends AttachPopupView {

    /** Fills the popup; holds popupContentView, which spans the shaded part. */
    protected PartShadowContainer attachPopupContainer;

    public PartShadowPopupView(Context context) {
        super(context);
        attachPopupContainer = new PartShadowContainer(context);
        removeView(popupContentView);
        attachPopupContainer.addView(popupContentView, new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(attachPopupContainer, new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Height cap for the content; 0 leaves it uncapped.
     */
    protected int getMaxHeight() {
        return 0;
    }

    @Override
    protected void doAttach() {
        if (popupInfo.atView == null) {
            throw new IllegalArgumentException("atView must not be null for PartShadowPopupView");
        }
        shadowBgAnimator.targetView = popupContentView;
        int[] self = new int[2];
        getLocationOnScreen(self);
        int[] at = new int[2];
        popupInfo.atView.getLocationOnScreen(at);
        int anchorTop = at[1] - self[1];
        int anchorBottom = anchorTop + popupInfo.atView.getHeight();
        isShowUp = popupInfo.popupPosition == PopupPosition.Top
                || (popupInfo.popupPosition != PopupPosition.Bottom && (anchorTop + anchorBottom) / 2 > getHeight() / 2);
        LayoutParams params = (LayoutParams) popupContentView.getLayoutParams();
        if (isShowUp) {
            params.topMargin = 0;
            params.height = Math.max(0, anchorTop - defaultOffsetY);
        } else {
            params.topMargin = anchorBottom + defaultOffsetY;
            params.height = Math.max(0, getHeight() - params.topMargin);
        }
        popupContentView.setLayoutParams(params);
        if (popupImplView != null) {
            LayoutParams implParams = (LayoutParams) popupImplView.getLayoutParams();
            implParams.gravity = isShowUp ? Gravity.BOTTOM : Gravity.TOP;
            if (getMaxHeight() != 0) {
                implParams.height = Math.min(popupImplView.getMeasuredHeight(), getMaxHeight());
            }
            popupImplView.setLayoutParams(implParams);
        }
        attachPopupContainer.setOnClickOutsideListener(() -> {
            if (popupInfo.isDismissOnTouchOutside) {
                dismiss();
            }
        });
    }
}
