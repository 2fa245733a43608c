package com.sq.sdk.cloudgame.ui.help;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class UIHelper {

    public static Bitmap getBitmapFromResId(Context context, int resId) {
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }
}
