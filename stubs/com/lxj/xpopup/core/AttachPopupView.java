// Stand-in for the XPopup library (com.lxj.xpopup), which no registry serves: a popup whose
// content opens next to popupInfo.atView (below it, or above when there is no room below), or at
// the point where the builder's watched view was pressed. With neither, it stays centered.
package com.lxj.xpopup.core;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;

import com.lxj.xpopup.enums.PopupPosition;

public class AttachPopupView extends BasePopupView {

    /** Whether the content was placed above the anchor. */
    protected boolean isShowUp;
    /** Gap between the anchor and the content, in pixels. */
    protected int defaultOffsetY = 0;

    public AttachPopupView(Context context) {
        super(context);
    }

    /**
     * Background behind the content; null leaves the layout's own.
     */
    protected Drawable getPopupBackground() {
        return null;
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        Drawable background = getPopupBackground();
        if (background != null) {
            popupContentView.setBackground(background);
        }
    }

    @Override
    protected void doAttach() {
        int[] self = new int[2];
        getLocationOnScreen(self);
        int anchorLeft;
        int anchorTop;
        int anchorBottom;
        if (popupInfo.atView != null) {
            int[] at = new int[2];
            popupInfo.atView.getLocationOnScreen(at);
            anchorLeft = at[0] - self[0];
            anchorTop = at[1] - self[1];
            anchorBottom = anchorTop + popupInfo.atView.getHeight();
        } else if (popupInfo.touchPoint != null) {
            anchorLeft = (int) popupInfo.touchPoint.x - self[0];
            anchorTop = (int) popupInfo.touchPoint.y - self[1];
            anchorBottom = anchorTop;
        } else {
            return;
        }
        int width = popupContentView.getMeasuredWidth();
        int height = popupContentView.getMeasuredHeight();
        isShowUp = popupInfo.popupPosition == PopupPosition.Top
                || (popupInfo.popupPosition != PopupPosition.Bottom
                && anchorBottom + defaultOffsetY + height > getHeight() && anchorTop - defaultOffsetY >= height);
        LayoutParams params = (LayoutParams) popupContentView.getLayoutParams();
        params.gravity = Gravity.TOP | Gravity.LEFT;
        params.leftMargin = Math.max(0, Math.min(anchorLeft, getWidth() - width));
        params.topMargin = isShowUp ? Math.max(0, anchorTop - defaultOffsetY - height) : anchorBottom + defaultOffsetY;
        popupContentView.setLayoutParams(params);
    }
}
