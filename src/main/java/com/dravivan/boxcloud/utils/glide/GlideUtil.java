package com.dravivan.boxcloud.utils.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import b5.n_2;

import com.dravivan.boxcloud.R;
import com.dravivan.boxcloud.config.App;

import d5.c;

import k5.g_2;

import l4.b;

import t4.h_2;

/**
 * Every load starts from App.mContext, not the ImageView's context, so App.mContext must be set
 * before any call. url is passed through untyped as an Object.
 */
public class GlideUtil {

    public static void showImage(Object url, ImageView imageView) {
        b.e(App.mContext).a(url).a(imageView);
    }

    public static void showCircle(Object url, ImageView imageView) {
        b.e(App.mContext).a(url)
                .a(RoundedCornersUtils.circle())
                .a(imageView);
    }

    public static void showImage(Object url, ImageView imageView, int cornerDp) {
        b.e(App.mContext).a(url)
                .a(RoundedCornersUtils.roundingRadius(cornerDp))
                .a(imageView);
    }

    public static void showImage(Object url, ImageView imageView, int cornerDp, RoundedCornersTransformation.CornerType type) {
        b.e(App.mContext).a(url)
                .a(RoundedCornersUtils.roundingRadius(cornerDp, type))
                .a(imageView);
    }

    /**
     * The context and dp radius go to GlideCenterCropRoundTransform, which scales the radius by
     * display density.
     */
    public static void showCenterCropImage(Object url, ImageView imageView, Context context, int roundingRadius) {
        b.e(App.mContext).a(url)
                .a(RoundedCornersUtils.centerCropRoundingRadius(context, roundingRadius))
                .a(imageView);
    }

    /**
     * 显示圆图
     */
    public static void showCircleImage(Object url, ImageView imageView) {
        b.e(App.mContext)
                .a(url)
                .a(g_2.c(new n_2()))
                .a(imageView);
    }

    /**
     * Same chain as the WithAnim variant below, plus the extra .b(true) call; cornerDp is
     * converted by RoundedCornersUtils.roundingRadius.
     */
    public static void showImageWithoutCache(Drawable idPlaceholder, Object url, ImageView imageView, int cornerDp) {
        b.e(App.mContext)
                .a(url)
                .a(c.d())
                .d(idPlaceholder)
                .b(true)
                .a(h_2.b)
                .a(RoundedCornersUtils.roundingRadius(cornerDp))
                .a(imageView);
    }

    public static void showImageWithoutCacheWithAnim(Drawable idPlaceholder, Object url, ImageView imageView, int cornerDp) {
        b.e(App.mContext)
                .a(url)
                .d(idPlaceholder)
                .a(c.d())
                .a(h_2.b)
                .a(RoundedCornersUtils.roundingRadius(cornerDp))
                .a(imageView);
    }

    /**
     * No placeholder Drawable here; R.mipmap.ic_device_error is passed to .b instead.
     */
    public static void showImageWithoutCacheWithAnim(Object url, ImageView imageView, int cornerDp) {
        b.e(App.mContext)
                .a(url)
                .a(c.d())
                .a(h_2.b)
                .b(R.mipmap.ic_device_error)
                .a(RoundedCornersUtils.roundingRadius(cornerDp))
                .a(imageView);
    }

    /**
     * Center-crop counterpart of showImageWithoutCacheWithAnim; the corner radius is scaled inside
     * GlideCenterCropRoundTransform rather than by t_2.a.
     */
    public static void showCenterCropImageWithoutCacheWithAnim(Drawable idPlaceholder,
                                                               Object url,
                                                               ImageView imageView, Context context, int cornerDp) {
        b.e(App.mContext)
                .a(url)
                .d(idPlaceholder)
                .a(c.d())
                .a(h_2.b)
                .b(R.mipmap.ic_device_error)
                .a(RoundedCornersUtils.centerCropRoundingRadius(context, cornerDp))
                .a(imageView);
    }

    /**
     * Same as above without a placeholder Drawable.
     */
    public static void showCenterCropImageWithoutCacheWithAnim(Object url,
                                                               ImageView imageView, Context context, int cornerDp) {
        b.e(App.mContext)
                .a(url)
                .a(c.d())
                .a(h_2.b)
                .b(R.mipmap.ic_device_error)
                .a(RoundedCornersUtils.centerCropRoundingRadius(context, cornerDp))
                .a(imageView);
    }
}
