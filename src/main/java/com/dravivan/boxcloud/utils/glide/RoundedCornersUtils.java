package com.dravivan.boxcloud.utils.glide;

import android.content.Context;

import b5.a0_2;
import b5.n_2;

import k4.t_2;

import k5.g_2;

/**
 * Each method wraps one transformation in a new options object. Radii are converted with t_2.a,
 * except in centerCropRoundingRadius, whose transform scales dp itself.
 */
public class RoundedCornersUtils {

    public static g_2 roundingRadius(int roundingRadius) {
        g_2 options = new g_2();
        return options.b(new a0_2(t_2.a((float) roundingRadius)));
    }

    public static g_2 circle() {
        return g_2.c(new n_2());
    }

    public static g_2 roundingRadius(int roundingRadius, RoundedCornersTransformation.CornerType type) {
        g_2 options = new g_2();
        return options.b(new RoundedCornersTransformation(t_2.a((float) roundingRadius), 0, type));
    }

    public static g_2 centerCropRoundingRadius(Context context, int eachRoundingRadius) {
        g_2 options = new g_2();
        return options.b(new GlideCenterCropRoundTransform(context, eachRoundingRadius));
    }
}
