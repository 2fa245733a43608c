/*
 * Builds Glide RequestOptions for circular and rounded-corner images, as used by GlideUtil.
 */
package com.dravivan.boxcloud.utils.glide;

import android.content.Context;

import com.blankj.utilcode.util.ConvertUtils;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * Each method wraps one transformation in a new options object. Radii are converted with ConvertUtils.dp2px,
 * except in centerCropRoundingRadius, whose transform scales dp itself.
 */
public class RoundedCornersUtils {

    public static RequestOptions roundingRadius(int roundingRadius) {
        RequestOptions options = new RequestOptions();
        // dp2px turns dp into pixels, for example 8 dp at density 2 becomes 16 px.
        return options.transform(new RoundedCorners(ConvertUtils.dp2px((float) roundingRadius)));
    }

    public static RequestOptions circle() {
        // A circle crop needs no radius.
        return RequestOptions.bitmapTransform(new CircleCrop());
    }

    public static RequestOptions roundingRadius(int roundingRadius, RoundedCornersTransformation.CornerType type) {
        RequestOptions options = new RequestOptions();
        // The zero is the margin, and type limits rounding to the chosen corners.
        return options.transform(new RoundedCornersTransformation(ConvertUtils.dp2px((float) roundingRadius), 0, type));
    }

    public static RequestOptions centerCropRoundingRadius(Context context, int eachRoundingRadius) {
        RequestOptions options = new RequestOptions();
        // Dp is passed unconverted, since the transform scales it by the system density.
        return options.transform(new GlideCenterCropRoundTransform(context, eachRoundingRadius));
    }
}
