// Stand-in for the XPopup library (com.lxj.xpopup), which no registry serves: a small working
// replacement written from the app's callers. XPopup.Builder collects the options of one popup
// and hands them to the popup given to asCustom().
package com.lxj.xpopup;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.PopupInfo;

public class XPopup {

    public static class Builder {

        private final PopupInfo popupInfo = new PopupInfo();

        /**
         * The popup shows over the activity of its own context, so the context here is not kept.
         */
        public Builder(Context context) {
        }

        /**
         * The view an attach or part-shadow popup is placed against. Center and bottom popups
         * ignore it.
         */
        public Builder atView(View view) {
            popupInfo.atView = view;
            return this;
        }

        /**
         * Records where the view was last pressed, so an attach popup without an atView opens at
         * that point (a long-press menu opens under the finger).
         */
        public Builder watchView(View view) {
            view.setOnTouchListener((v, event) -> {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    popupInfo.touchPoint = new PointF(event.getRawX(), event.getRawY());
                }
                return false;
            });
            return this;
        }

        public Builder dismissOnTouchOutside(boolean dismiss) {
            popupInfo.isDismissOnTouchOutside = dismiss;
            return this;
        }

        public Builder dismissOnBackPressed(boolean dismiss) {
            popupInfo.isDismissOnBackPressed = dismiss;
            return this;
        }

        /**
         * Whether the screen around the popup is dimmed.
         */
        public Builder hasShadowBg(boolean hasShadowBg) {
            popupInfo.hasShadowBg = hasShadowBg;
            return this;
        }

        /**
         * Accepted for the callers' sake: the stand-in's popups are not dragged.
         */
        public Builder enableDrag(boolean enableDrag) {
            return this;
        }

        /**
         * Runs the popup's destroy() after each dismiss.
         */
        public Builder isDestroyOnDismiss(boolean destroyOnDismiss) {
            popupInfo.isDestroyOnDismiss = destroyOnDismiss;
            return this;
        }

        /**
         * Accepted for the callers' sake: the stand-in always shows a popup as a view over the
         * activity's content.
         */
        public Builder isViewMode(boolean viewMode) {
            return this;
        }

        public BasePopupView asCustom(BasePopupView popupView) {
            popupView.popupInfo = popupInfo;
            return popupView;
        }
    }
}
