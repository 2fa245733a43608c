// Stand-in for the XPopup library (com.lxj.xpopup), which no registry serves: the full-screen
// holder of a part-shadow popup. It keeps every touch from the activity below and reports a tap
// that lands off the popup's content.
package com.lxj.xpopup.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class PartShadowContainer extends FrameLayout {

    public interface OnClickOutsideListener {
        void onClickOutside();
    }

    private OnClickOutsideListener onClickOutsideListener;

    public PartShadowContainer(Context context) {
        super(context);
    }

    public void setOnClickOutsideListener(OnClickOutsideListener listener) {
        onClickOutsideListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // super keeps a long-click listener working.
        super.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP && onClickOutsideListener != null && !isOnContent(event)) {
            onClickOutsideListener.onClickOutside();
        }
        return true;
    }

    /**
     * The child is the shaded part; the content is the first view inside it.
     */
    private boolean isOnContent(MotionEvent event) {
        if (getChildCount() == 0) {
            return false;
        }
        View content = getChildAt(0);
        if (content instanceof ViewGroup && ((ViewGroup) content).getChildCount() > 0) {
            content = ((ViewGroup) content).getChildAt(0);
        }
        Rect rect = new Rect(0, 0, content.getWidth(), content.getHeight());
        offsetDescendantRectToMyCoords(content, rect);
        return rect.contains((int) event.getX(), (int) event.getY());
    }
}
