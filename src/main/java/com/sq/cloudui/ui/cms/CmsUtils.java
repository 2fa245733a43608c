package com.sq.cloudui.ui.cms;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;

public class CmsUtils {

    /** A config's background: a colour ("#AARRGGBB") or an image's URL. */
    public static void applyBackground(View view, String cmsBackground) {
        if (cmsBackground.startsWith("#")) {
            view.setBackgroundColor(Color.parseColor(cmsBackground));
            return;
        }
        Glide.with(view).load(cmsBackground).into(new CustomViewTarget<View, Drawable>(view) {
            @Override
            public void onResourceReady(@NonNull Drawable resource, Transition<? super Drawable> transition) {
                view.setBackground(resource);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
            }

            @Override
            protected void onResourceCleared(Drawable placeholder) {
            }
        });
    }
}
