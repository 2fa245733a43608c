/*
 * Loads an image from any model Glide accepts into an ImageView, each method setting one mix of
 * shape, caching, placeholder, error image and cross-fade. Every request starts from App.mContext,
 * and the shape options come from RoundedCornersUtils or Glide's CircleCrop, applied last in the
 * chain. Corner sizes are passed in dp and turned into pixels by whichever helper builds the
 * options.
 */
package com.dravivan.boxcloud.utils.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.dravivan.boxcloud.R;
import com.dravivan.boxcloud.config.App;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class GlideUtil {

    /**
     * Plain load with Glide's default caching and no transformation.
     */
    public static void showImage(Object url, ImageView imageView) {
        Glide.with(App.mContext).load(url).into(imageView);
    }

    /**
     * Crops to a circle through RoundedCornersUtils.circle.
     */
    public static void showCircle(Object url, ImageView imageView) {
        Glide.with(App.mContext).load(url)
                .apply(RoundedCornersUtils.circle())
                .into(imageView);
    }

    /**
     * Rounds all four corners by cornerDp after dp2px conversion, with no crop beforehand.
     */
    public static void showImage(Object url, ImageView imageView, int cornerDp) {
        Glide.with(App.mContext).load(url)
                .apply(RoundedCornersUtils.roundingRadius(cornerDp))
                .into(imageView);
    }

    /**
     * type selects which corners are rounded; the margin is fixed at zero.
     */
    public static void showImage(Object url, ImageView imageView, int cornerDp, RoundedCornersTransformation.CornerType type) {
        Glide.with(App.mContext).load(url)
                .apply(RoundedCornersUtils.roundingRadius(cornerDp, type))
                .into(imageView);
    }

    /**
     * Crops to the target size before rounding; context goes to the transform, while the request
     * itself still starts from App.mContext.
     */
    public static void showCenterCropImage(Object url, ImageView imageView, Context context, int roundingRadius) {
        Glide.with(App.mContext).load(url)
                .apply(RoundedCornersUtils.centerCropRoundingRadius(context, roundingRadius))
                .into(imageView);
    }

    /**
     * 显示圆图
     */
    public static void showCircleImage(Object url, ImageView imageView) {
        // Builds the same circle-crop options as showCircle.
        Glide.with(App.mContext)
                .load(url)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(imageView);
    }

    /**
     * Same chain as the WithAnim variant below, plus skipMemoryCache(true); cornerDp is
     * converted by RoundedCornersUtils.roundingRadius.
     */
    public static void showImageWithoutCache(Drawable idPlaceholder, Object url, ImageView imageView, int cornerDp) {
        // With memory and disk caching both off, each call fetches and decodes the source again.
        Glide.with(App.mContext)
                .load(url)
                .transition(DrawableTransitionOptions.withCrossFade())
                .placeholder(idPlaceholder)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .apply(RoundedCornersUtils.roundingRadius(cornerDp))
                .into(imageView);
    }

    /**
     * Disk caching is off but the memory cache is still used, so a repeat load of the same model
     * can come from memory.
     */
    public static void showImageWithoutCacheWithAnim(Drawable idPlaceholder, Object url, ImageView imageView, int cornerDp) {
        Glide.with(App.mContext)
                .load(url)
                .placeholder(idPlaceholder)
                .transition(DrawableTransitionOptions.withCrossFade())
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .apply(RoundedCornersUtils.roundingRadius(cornerDp))
                .into(imageView);
    }

    /**
     * No placeholder Drawable here; R.mipmap.ic_device_error is passed to error instead.
     */
    public static void showImageWithoutCacheWithAnim(Object url, ImageView imageView, int cornerDp) {
        // Shows the error mipmap if loading fails.
        Glide.with(App.mContext)
                .load(url)
                .transition(DrawableTransitionOptions.withCrossFade())
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .error(R.mipmap.ic_device_error)
                .apply(RoundedCornersUtils.roundingRadius(cornerDp))
                .into(imageView);
    }

    /**
     * Center-crop counterpart of showImageWithoutCacheWithAnim; the corner radius is scaled inside
     * GlideCenterCropRoundTransform rather than by ConvertUtils.dp2px.
     */
    public static void showCenterCropImageWithoutCacheWithAnim(Drawable idPlaceholder,
                                                               Object url,
                                                               ImageView imageView, Context context, int cornerDp) {
        // Sets both the placeholder and the error image; cornerDp goes to the transform
        // unconverted.
        Glide.with(App.mContext)
                .load(url)
                .placeholder(idPlaceholder)
                .transition(DrawableTransitionOptions.withCrossFade())
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .error(R.mipmap.ic_device_error)
                .apply(RoundedCornersUtils.centerCropRoundingRadius(context, cornerDp))
                .into(imageView);
    }

    /**
     * Same as the overload above, without a placeholder.
     */
    public static void showCenterCropImageWithoutCacheWithAnim(Object url,
                                                               ImageView imageView, Context context, int cornerDp) {
        Glide.with(App.mContext)
                .load(url)
                .transition(DrawableTransitionOptions.withCrossFade())
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .error(R.mipmap.ic_device_error)
                .apply(RoundedCornersUtils.centerCropRoundingRadius(context, cornerDp))
                .into(imageView);
    }
}
