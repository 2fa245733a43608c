package com.sq.sdk.cloudgame;

import android.graphics.drawable.Drawable;
import android.util.Size;

/**
 * How the player's float button and its menu look.
 */
public class FloatUIConfig {
    /** x, y of the button on the screen. */
    public int[] floatIconLocation;
    public Size floatBtnSize;
    public Drawable floatIconDrawable;
    /** The button's images for a good, a fair and a poor round trip. */
    public Drawable[] floatBtnNetRTTImgDrawables;
    public int[] floatBtnNetRTTImgResId;
    public int floatMenuLayoutResId;
    /** Views of the menu layout whose clicks go to ICloudSdkListener.onMenuClick. */
    public int[] customizeViewIds;
    public int floatMenuGravity;
    public String[] menuNetRTTColors;
}
