/*
 * Shrinks ViewPager pages by 9% for each page of distance from the centre, so scale is 1 - 0.09 ×
 * |position|: a centred page stays at 1, a page half off screen is at 0.955 and a neighbour is at
 * 0.91.
 */
package com.talronix.banner.utils;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

public class BannerTransformer implements ViewPager.PageTransformer {

    public static final float SCALE_FACTOR = 0.09f;

    @Override
    public void transformPage(@NonNull View page, final float position) {
        // All four branches apply that one formula; negative positions add and positive ones
        // subtract.
        if (position < -1) {
            page.setScaleX(1 + SCALE_FACTOR * position);
            page.setScaleY(1 + SCALE_FACTOR * position);
        } else if (position <= 0) {
            page.setScaleX(1 + SCALE_FACTOR * position);
            page.setScaleY(1 + SCALE_FACTOR * position);
        } else if (position <= 1) {
            page.setScaleX(1 - SCALE_FACTOR * position);
            page.setScaleY(1 - SCALE_FACTOR * position);
        } else if (position > 1) {
            page.setScaleX(1 - SCALE_FACTOR * position);
            page.setScaleY(1 - SCALE_FACTOR * position);
        }
    }


}
