// Stand-in for the XPopup library (com.lxj.xpopup), which no registry serves: fades a dimming
// colour in behind a popup. targetView is the view that is dimmed: the whole popup, or only the
// shaded part of a part-shadow popup.
package com.lxj.xpopup.animator;

import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.view.View;

public class ShadowBgAnimator {

    private static final int SHADOW_COLOR = 0x7F000000;

    public View targetView;
    private ObjectAnimator animator;

    public ShadowBgAnimator(View targetView) {
        this.targetView = targetView;
    }

    public void showShadow() {
        animator = ObjectAnimator.ofArgb(targetView, "backgroundColor", Color.TRANSPARENT, SHADOW_COLOR);
        animator.setDuration(200);
        animator.start();
    }

    public void hideShadow() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        targetView.setBackgroundColor(Color.TRANSPARENT);
    }
}
